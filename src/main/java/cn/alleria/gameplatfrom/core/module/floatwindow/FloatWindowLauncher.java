/*
 * A LinearLayout holding one centred, white-text TextView that acts as the drop zone at the bottom
 * of the float window. updateLauncherStatus switches that view's text and background between a
 * hold state, set at construction, and a ready state.
 */
package cn.alleria.gameplatfrom.core.module.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

/**
 * 悬浮窗底部的隐藏区域，按钮拖到这里松手即隐藏悬浮窗
 */
public class FloatWindowLauncher extends LinearLayout {

	/**
	 * Static so other code can read the zone's size without an instance. Every construction
	 * overwrites both with the dimen values, and ResourcesUtil must be initialised first because
	 * those lookups use the context it stores.
	 */
	public static int viewWidth;
	public static int viewHeight;

	private TextView mLauncherTv;

	public FloatWindowLauncher(Context context) {
		super(context);
		viewWidth = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("hd_sdk_float_window_launcher_width"));
		viewHeight = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("hd_sdk_float_window_launcher_height"));
		mLauncherTv = new TextView(context);
		mLauncherTv.setGravity(Gravity.CENTER);
		mLauncherTv.setTextColor(Color.WHITE);
		addView(mLauncherTv, new LayoutParams(viewWidth, viewHeight));
		updateLauncherStatus(false);
	}

	public void updateLauncherStatus(boolean isReadyToLaunch) {
		if (isReadyToLaunch) {
			mLauncherTv.setText(ResourcesUtil.getString("hd_sdk_float_window_launcher_ready"));
			mLauncherTv.setBackgroundColor(getResources().getColor(ResourcesUtil.getColor("hd_red")));
		} else {
			mLauncherTv.setText(ResourcesUtil.getString("hd_sdk_float_window_launcher_hold"));
			mLauncherTv.setBackgroundColor(getResources().getColor(ResourcesUtil.getColor("hd_sdk_929292")));
		}
	}
}
