/*
 * Each method reads one fixed key from the properties file through HdPropertiesUtil and returns
 * its raw string, leaving any parsing or comparison to the caller. The key strings, including the
 * spellings vistorSwitch and buttonState, must match the file exactly for a value to be found.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.content.Context;

import com.hd.gamesdk.common.utils_base.utils.HdPropertiesUtil;

/**
 * 游戏配置（assets/common.properties）
 */
public class AppInfoUtils {

	/**
	 * AsyncHttpUtils.post adds this value as game_id to every POST.
	 */
	public static String getGameId(Context context) {
		return HdPropertiesUtil.getString(context, "game_id");
	}

	public static String getgameSecret(Context context) {
		return HdPropertiesUtil.getString(context, "game_secret");
	}

	public static String getWeixinAppId(Context context) {
		return HdPropertiesUtil.getString(context, "weixinAppId");
	}

	/** 1：隐藏 logo */
	public static String getLogoSwitch(Context context) {
		return HdPropertiesUtil.getString(context, "logoSwitch");
	}

	/** 0：默认勾选用户协议 */
	public static String getProtocolSwitch(Context context) {
		return HdPropertiesUtil.getString(context, "protocolSwitch");
	}

	/** 1：隐藏游客登录 */
	public static String getVistorSwitch(Context context) {
		return HdPropertiesUtil.getString(context, "vistorSwitch");
	}

	/** 0：返回键可关闭登录框 */
	public static String getButtonState(Context context) {
		return HdPropertiesUtil.getString(context, "buttonState");
	}

	/** 悬浮窗位置 0/1/2 */
	public static String getFloatwindowLocation(Context context) {
		return HdPropertiesUtil.getString(context, "floatwindowLocation");
	}
}
