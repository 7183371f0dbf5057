/*
 * Concrete channel that forwards each entry point to the HDOfficialMobile singleton and drives
 * HDFloatWindowManager for the floating window. Login, logout, switch name, payment, user centre
 * and destroy are ignored until isInitFinish is true for the context, so early calls are dropped
 * silently. init reports back through HDCallbackHelper with callback code 100, and state 1 on
 * success or -1 on failure, after uploading an "sdk_activate" log either way. Resume and pause
 * show and hide the float window without checking login, while doFloatWindow shows it only once
 * login has finished.
 */
package cn.alleria.gameplatfrom.core.presentation.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.alleria.gameplatfrom.core.module.floatwindow.HDFloatWindowManager;
import cn.alleria.gameplatfrom.core.module.framwork.HDChannelEntity;
import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.view.pay.HDPaymentActivity;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;

/**
 * 官方sdk
 */

public class HDGameImpl extends HDChannelImpl {
	public static final String VERSION = "3.05.006";

	@Override
	public void init(HDChannelEntity entity) {
		HDLog.i("HDGameImpl:init");
		// Declared final so the anonymous listener can capture it; the listener uses this captured
		// context, not the context argument it receives.
		final Context mContext = entity.getmContext();
		Bundle bundle = entity.getBundle();
		HDOfficialMobile.getInstance().init(mContext, bundle, VERSION,
				new HDOfficialMobile.HDInitListener() {
					@Override
					public void onSuccess(Context context, Bundle bundle) {
						HDHttpRequest.uploadLog(mContext, "sdk_activate", null,
								null);
						// With a null bundle, the string holds callback_code 100, state_code 1 and
						// an empty "data" object.
						HDCallbackHelper
								.callbackResult(
										mContext,
										HDCallbackHelper.getCommonResult(100,
												1, null));
					}

					@Override
					public void onFailed() {
						HDHttpRequest.uploadLog(mContext, "sdk_activate", null,
								null);
						HDCallbackHelper
								.callbackResult(
										mContext,
										HDCallbackHelper.getCommonResult(100,
												-1, null));
					}
				});

	}

	@Override
	public void doLogin(HDChannelEntity entity) {
		HDLog.i("HDGameImpl:doLogin");

		Context context = entity.getmContext();
		Bundle bundle = entity.getBundle();
		// login
		if (HDOfficialMobile.getInstance().isInitFinish(context)) {
			HDOfficialMobile.getInstance().login(context);
		}

		// Uploaded even when init has not finished and no login was started.
		HDHttpRequest.uploadLog(context, "sdk_regispage", null, null);

	}

	@Override
	public void doLogout(HDChannelEntity entity) {
		HDLog.i("HDGameImpl:doLogout");

		// logout
		Context context = entity.getmContext();
		if (HDOfficialMobile.getInstance().isInitFinish(context)) {
			HDOfficialMobile.getInstance().logout(context);
		}
	}

	@Override
	public void doResume(HDChannelEntity entity) {
		HDLog.i("HDGameImpl:doResume");

		// Shown on every resume, whether or not the user has logged in.
		HDFloatWindowManager.getInstance().show();
	}

	@Override
	public void doPause(HDChannelEntity entity) {
		HDLog.i("HDGameImpl:doPause");

		HDFloatWindowManager.getInstance().hide();
	}

	@Override
	public void doStop(HDChannelEntity entity) {
		HDLog.i("HDGameImpl:doStop");

	}

	@Override
	public void doDestroy(HDChannelEntity entity) {
		HDLog.i("HDGameImpl:doDestroy");

		// The superclass destroys HDOfficialMobile first, if init finished, and only then is the
		// float window torn down.
		super.doDestroy(entity);

		HDFloatWindowManager.getInstance().destroy();

	}

	@Override
	public void doFloatWindow(HDChannelEntity entity) {
		HDLog.i("HDGameImpl:doFloatWindow");

		Context context = entity.getmContext();
		Bundle bundle = entity.getBundle();
		// getBoolean gives false for a missing key, so an absent flag takes the hide branch.
		if (bundle.getBoolean("show_float_window")) {
			// If not logged in, nothing happens: the bundle is not stored and the window stays as
			// it was.
			if (SettingSPUtil.getLoginFinish(context)) {// 检测登录状态
				HDFloatWindowManager.getInstance().setBundle(bundle);
				HDFloatWindowManager.getInstance().show();
			}
		} else {
			// The hide path stores the bundle unconditionally, with no login check.
			HDFloatWindowManager.getInstance().setBundle(bundle);
			HDFloatWindowManager.getInstance().hide();
		}
	}

	@Override
	public void doSwitchName(HDChannelEntity entity) {
		HDLog.i("HDGameImpl:SwitchName");

		Context context = entity.getmContext();
		Bundle bundle = entity.getBundle();

		if (HDOfficialMobile.getInstance().isInitFinish(context)) {
			HDOfficialMobile.getInstance().switchName(context);
		}
	}

	@Override
	public void doExtCommomAPI(HDChannelEntity entity) {
		// The superclass handles the 9999 extension call before the lines below run.
		super.doExtCommomAPI(entity);

		Context context = entity.getmContext();
		Bundle bundle = entity.getBundle();
		HDOfficialMobile.getInstance().isInitFinish(context);
	}

	@Override
	public String getSdkVersion() {
		// The same string is passed to HDOfficialMobile.init, so the reported version and the
		// initialised version match.
		return VERSION;
	}

	@Override
	public void doPaymentPlatform(HDChannelEntity entity) {
		Context context = entity.getmContext();
		Bundle bundle = entity.getBundle();
		// payment
		if (HDOfficialMobile.getInstance().isInitFinish(context)) {
			Intent intent = new Intent(context, HDPaymentActivity.class);
			// The value is written into the entity's own bundle before being copied into the
			// intent, so the caller's bundle keeps "paymethod" afterwards.
			bundle.putInt("paymethod", 10001);
			intent.putExtras(bundle);
			// No FLAG_ACTIVITY_NEW_TASK is added, so Android expects an Activity context here.
			context.startActivity(intent);
		}

	}

	@Override
	public void doShowUserCenter(HDChannelEntity entity) {
		HDLog.i("HDGameImpl:ShowUserCente");
		Context context = entity.getmContext();
		Bundle bundle = entity.getBundle();
		if (HDOfficialMobile.getInstance().isInitFinish(context)) {// 检测是否初始化成功
			HDOfficialMobile.getInstance().userCente(context);
		}
	}
}
