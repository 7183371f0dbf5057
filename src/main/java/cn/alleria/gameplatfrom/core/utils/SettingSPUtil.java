/*
 * Stores and reads SDK settings as single keys in one private SharedPreferences file, named by
 * SETTING, through paired static setters and getters. Every setter opens the file, writes one
 * value through an Editor and calls commit(). The write is finished before the method returns, and
 * the boolean result tells whether it succeeded. Every getter reads the same file and returns a
 * fixed default when the key was never written. The class holds no state of its own; values are
 * shared only through the file, so any code that opens the same file name and key sees them.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Sp 工具
 *
 * @ClassName: SettingSPUtil
 */
public class SettingSPUtil {
	/**
	 * 标志 初始化成功
	 */
	private static final String ISINITFINISH = "isInitFinish";
	/**
	 * 标志 用户是否已经登录
	 */
	private static final String ISLOGIN = "isLogin";
	/**
	 * 标志浮窗状态
	 */
	private static final String ISCLOSED = "isCloseds";
	/**
	 * 窗口状态
	 */
	private static final String WINDOWSTATE = "windowstate";
	/**
	 * 客服热线
	 */
	private static final String SERVICETEL = "servicetel";
	/**
	 * 客服QQ
	 */
	private static final String SERVICEQQ = "serviceqq";
	/**
	 * 客服Flock
	 */
	private static final String SERVICEFLOCK = "serviceflock";
	/**
	 * 标志 Debug 模式
	 */
	private static final String DEBUG = "debug";
	/**
	 * 标志 系统屏幕方向
	 */
	private static final String ORIENTATION = "orientation";
	/**
	 * 标志 系统网络状态
	 */
	private static final String NET_STATE = "net_state";
	/**
	 * 标志 系统屏幕宽度
	 */
	private static final String WIDTH = "width";
	/**
	 * 窗口状态 账号
	 */
	private static final String WINDOW_ACCOUNT = "account";
	/**
	 * 窗口状态 客服
	 */
	private static final String WINDOW_SERVICE = "service";
	/**
	 * 窗口状态 福利
	 */
	private static final String WINDOW_WELFARE = "welfare";

	/**
	 * 标志 图片URL
	 */
	private static final String WX_SHARE_IMAGE_URL = "wx_share_image_url";
	/**
	 * webview 缓存
	 */
	private static final String WEBVIEW_CACHE = "webview_cache";
	/**
	 * 更新版本号
	 */
	private static final String UPDATE_VERSION = "update_version";
	/**
	 * 更新 url
	 */
	private static final String UPDATE_URL = "update_url";
	/**
	 * 公告 url
	 */
	private static final String NOTICE_URL = "notice_url";

	/**
	 * Key for a long counter that setNumber writes and getNumber reads back.
	 */
	private static final String NUMBER = "number";

	/**
	 * 实名 url
	 */
	private static final String AUTONYM_URL = "autonym_url";
	/**
	 * 窗口 url
	 */
	private static final String WINDOW_URL = "window_url";
	/**
	 * 协议 url
	 */
	private static final String AGREEMENT_URL = "agreement_url";

	/**
	 * Key for the issue URL string, read back as an empty string when unset.
	 */
	private static final String ISSUE_URL = "issue_url";

	/**
	 * 公告显示状态
	 */
	private static final String ANNOUCEMENT_SHOW_STATE = "show_state";

	private static final String WX_SHARE_ID = "wx_share_id";

	/**
	 * Key for the game name written by setGamename and read by getGameName.
	 */
	private static final String GAME_NAME = "game_name";

	/**
	 * Writes the init-finished flag. commit() waits for the disk write and returns false if it
	 * failed, so callers can check the result.
	 */
	public static boolean setInitFinish(Context ctx, boolean isfinish) {
		// MODE_PRIVATE limits the file to this app. Every accessor opens the same SETTING file, so
		// all keys share one namespace and must stay distinct.
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putBoolean(ISINITFINISH, isfinish);
		return e.commit();
	}

	/**
	 * Returns false until setInitFinish(ctx, true) has been committed, including on a fresh
	 * install.
	 */
	public static boolean getInitFinish(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getBoolean(ISINITFINISH, false);
	}

	/**
	 * Records whether a user is logged in; getLoginFinish reads the same ISLOGIN key.
	 */
	public static boolean setLoginFinish(Context ctx, boolean isLogin) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putBoolean(ISLOGIN, isLogin);
		return e.commit();
	}

	/**
	 * Stored with putLong, so the value must be read back with getLong as getNumber does. Reading
	 * this key with getInt would throw a ClassCastException.
	 */
	public static boolean setNumber(Context ctx, long number) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putLong(NUMBER, number);
		return e.commit();
	}

	/**
	 * Defaults to 1, not 0, when unset, so a stored 1 cannot be told apart from a missing value.
	 */
	public static long getNumber(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getLong(NUMBER, 1);
	}

	/**
	 * Returns false when no login state has been committed yet.
	 */
	public static boolean getLoginFinish(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getBoolean(ISLOGIN, false);
	}
	/**
	 * Name of the preferences file shared by all accessors. It is declared after its first use,
	 * which is legal because it is a compile-time static constant.
	 */
	private static final String SETTING = "setting";

	/**
	 * Saves the floating-window closed flag under the key stored in ISCLOSED.
	 */
	public static boolean setIsClosed(Context ctx, boolean isClosed) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putBoolean(ISCLOSED, isClosed);
		return e.commit();
	}

	public static boolean getIsClosed(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Unlike the other boolean flags, this one defaults to true, so before any setIsClosed
		// call the window reads as closed.
		return sp.getBoolean(ISCLOSED, true);
	}

	/**
	 * Stores an int window state. Its meaning is up to the callers; the default on read is 0.
	 */
	public static boolean setWindowState(Context ctx, int windowstate) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putInt(WINDOWSTATE, windowstate);
		return e.commit();
	}

	public static int getWindowState(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Returns 0 when no window state has been committed.
		return sp.getInt(WINDOWSTATE, 0);
	}

	/**
	 * The three contact setters store the strings as given. Passing null is treated by putString
	 * as a removal of the key, after which the getter returns the empty default.
	 */
	public static boolean setServiceTel(Context ctx, String tel) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(SERVICETEL, tel);
		return e.commit();
	}

	public static String getServiceTel(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Returns an empty string, never null, when no phone number was stored.
		return sp.getString(SERVICETEL, "");
	}

	public static boolean setServiceQQ(Context ctx, String qq) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(SERVICEQQ, qq);
		return e.commit();
	}

	public static String getServiceQQ(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Empty string when no QQ contact was stored.
		return sp.getString(SERVICEQQ, "");
	}

	public static boolean setServiceFlock(Context ctx, String flock) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(SERVICEFLOCK, flock);
		return e.commit();
	}

	public static String getServiceFlock(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Empty string when no flock value was stored.
		return sp.getString(SERVICEFLOCK, "");
	}

	/**
	 * Persists a debug flag so it survives restarts until it is changed again.
	 */
	public static boolean setDebug(Context ctx, boolean isDebug) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putBoolean(DEBUG, isDebug);
		return e.commit();
	}

	public static boolean getDebug(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Debug is off (false) unless it was explicitly committed as true.
		return sp.getBoolean(DEBUG, false);
	}

	/**
	 * Stores a screen width as an int; getWidth supplies a fallback when it is missing.
	 */
	public static boolean setWidth(Context ctx, int width) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putInt(WIDTH, width);
		return e.commit();
	}

	public static int getWidth(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Falls back to 720 when no width was saved, so callers always get a usable positive
		// number before setWidth runs.
		return sp.getInt(WIDTH, 720);
	}

	/**
	 * Orientation is kept as free text; callers must write and compare the same spellings.
	 */
	public static boolean setScreenOrientation(Context ctx, String orientation) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(ORIENTATION, orientation);
		return e.commit();
	}

	public static String getScreenOrientation(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Empty string means no orientation was recorded.
		return sp.getString(ORIENTATION, "");
	}

	/**
	 * Network state is stored as text, like orientation; an empty string on read means never set.
	 */
	public static boolean setNetState(Context ctx, String state) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(NET_STATE, state);
		return e.commit();
	}

	public static String getNetState(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getString(NET_STATE, "");
	}

	/**
	 * The account, service and welfare states live under separate keys from WINDOWSTATE, so
	 * changing one leaves the others untouched.
	 */
	public static boolean setWindowAccountState(Context ctx, int state) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putInt(WINDOW_ACCOUNT, state);
		return e.commit();
	}

	public static int getWindowAccountState(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Each of the three per-window getters defaults to 0.
		return sp.getInt(WINDOW_ACCOUNT, 0);
	}

	public static boolean setWindowServiceState(Context ctx, int state) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putInt(WINDOW_SERVICE, state);
		return e.commit();
	}

	public static int getWindowServiceState(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getInt(WINDOW_SERVICE, 0);
	}

	public static boolean setWindowWelfareState(Context ctx, int state) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putInt(WINDOW_WELFARE, state);
		return e.commit();
	}

	public static int getWindowWelfareState(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getInt(WINDOW_WELFARE, 0);
	}

	/**
	 * Saves the image URL used for WX sharing, read back by getWXImageURL.
	 */
	public static boolean setWXImageURL(Context ctx, String url) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(WX_SHARE_IMAGE_URL, url);
		return e.commit();
	}

	public static String getWXImageURL(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getString(WX_SHARE_IMAGE_URL, "");
	}

	/**
	 * Stores the webview cache setting as an int; the default on read is 0.
	 */
	public static boolean setWebview_cache(Context ctx, int state) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putInt(WEBVIEW_CACHE, state);
		return e.commit();
	}

	public static int getWebview_cache(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getInt(WEBVIEW_CACHE, 0);
	}

	/**
	 * The version is stored as a string, so any ordering between versions must be done by the
	 * caller, not by this class.
	 */
	public static boolean setUpdat_Version(Context ctx, String version) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(UPDATE_VERSION, version);
		return e.commit();
	}

	public static String getUpdat_Version(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getString(UPDATE_VERSION, "");
	}

	/**
	 * Update download URL, read back with getUpdat_URL; empty when unset.
	 */
	public static boolean setUpdat_URL(Context ctx, String url) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(UPDATE_URL, url);
		return e.commit();
	}

	public static String getUpdat_URL(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getString(UPDATE_URL, "");
	}

	/**
	 * Notice page URL; getNotice_URL returns an empty string when it was never set.
	 */
	public static boolean setNotice_URL(Context ctx, String url) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(NOTICE_URL, url);
		return e.commit();
	}

	public static String getNotice_URL(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getString(NOTICE_URL, "");
	}

	/**
	 * 实名制url
	 */
	public static boolean setAutonym_URL(Context ctx, String url) {
		// Saves the real-name verification URL under the AUTONYM_URL key.
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(AUTONYM_URL, url);
		return e.commit();
	}

	/**
	 * 实名制 url
	 */
	public static String getAutonym_URL(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getString(AUTONYM_URL, "");
	}

	/**
	 * Window page URL, stored as given.
	 */
	public static boolean setWindow_URL(Context ctx, String url) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(WINDOW_URL, url);
		return e.commit();
	}

	public static String getWindow_URL(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getString(WINDOW_URL, "");
	}

	public static boolean setAgreement_URL(Context ctx, String url) {
		// Saves the agreement URL, read by getAgreement_URL.
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(AGREEMENT_URL, url);
		return e.commit();
	}

	/**
	 * 协议 url
	 */
	public static String getAgreement_URL(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getString(AGREEMENT_URL, "");
	}

	/**
	 * Issue URL setter; paired with getIssue_URL below.
	 */
	public static boolean setIssue_URL(Context ctx, String url) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(ISSUE_URL, url);
		return e.commit();
	}

	public static String getIssue_URL(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getString(ISSUE_URL, "");
	}

	/**
	 * 公告显示状态
	 */
	public static boolean setShowstate(Context ctx, long state) {
		// Stored as a long under the key "show_state", so getShowstate must read it with getLong.
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putLong(ANNOUCEMENT_SHOW_STATE, state);
		return e.commit();
	}

	/**
	 * 公告显示状态
	 */
	public static Long getShowstate(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// The primitive long from getLong is autoboxed into the Long return type; unset reads as
		// 0.
		return sp.getLong(ANNOUCEMENT_SHOW_STATE, 0);
	}

	/**
	 * 游戏名
	 */
	public static boolean setGamename(Context ctx, String gameName) {
		// Saves the game name; null removes the key, and a later read then returns the empty
		// default.
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(GAME_NAME, gameName);
		return e.commit();
	}

	/**
	 * 游戏名
	 */
	public static String getGameName(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Empty string when no game name was saved.
		return sp.getString(GAME_NAME, "");
	}
}
