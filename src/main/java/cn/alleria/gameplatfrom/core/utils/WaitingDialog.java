package cn.alleria.gameplatfrom.core.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 等待对话框
 * 
 */
public class WaitingDialog extends ProgressDialog {
	private Context mContext;
	private DismissListener mListener;

	private Timer mTimer;//超时timer
	private int TIME_OUT = 12;//超时秒数

	public WaitingDialog(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public WaitingDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		init();
	}

	private void init() {
		// Taps outside the dialog do not close it; only back, dismiss or the timeout do.
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onBackPressed() {
		this.dismiss();
		// Needs the dialog to be built with an Activity context, or this cast throws
		// ClassCastException.
		Activity activity = (Activity) mContext;

		if (activity instanceof FragmentActivity) {
			FragmentActivity fragmentActivity = (FragmentActivity) activity;
			FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
			if (0 == fragmentManager.getBackStackEntryCount()) {
				fragmentActivity.finish();
			} else {
				fragmentManager.popBackStack();
			}
		} else {
			activity.finish();
		}
	}

	/**
	 * 显示等待对话框
	 * 
	 * @param waitingDialog
	 */
	public static void showWaitingDialog(WaitingDialog waitingDialog) {
		if (null != waitingDialog) {
			waitingDialog.show();
		}
	}

	/**
	 * 隐藏等待对话框
	 * 
	 * @param waitingDialog
	 */
	public static void DismissWaitingDialog(WaitingDialog waitingDialog) {
		if (null != waitingDialog && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
	}

	/**
	 * 销毁等待对话框
	 * 
	 * @param waitingDialog
	 */
	public static void DestroyWaitingDialog(WaitingDialog waitingDialog) {
		DismissWaitingDialog(waitingDialog);
	}

	public void show(String msg, DismissListener listener) {
		setMessage(msg);
		mListener = listener;
		show();
	}

	@Override
	public void show() {
		try {
			super.show();
			// Cancel any earlier timer so that calling show again leaves only one countdown
			// running.
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			// The task first runs at once and then every second, so with TIME_OUT at 12 it times
			// out after about 12 seconds. It runs on the timer thread, so the listener and dismiss
			// are posted to the main thread.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (TIME_OUT-- == 0){
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								if (mListener != null) {
									mListener.onTimeOutDismiss();
								}
								dismiss();
							}
						});
					}
				}
			}, 0, 1000);
		} catch (Exception e){

			HDLog.e(e);
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
			if (mTimer != null) {
				mTimer.cancel();
			}
			// Reset the countdown so that the next show waits the full period again.
			TIME_OUT = 12;
		} catch (Exception e){

			HDLog.e(e);
		}
	}

	@Override
	public void cancel() {
		try {
			super.cancel();
			if (mTimer != null) {
				mTimer.cancel();
			}
		} catch (Exception e){

			HDLog.e(e);
		}
	}

	public interface DismissListener {
		void onTimeOutDismiss();
	}
}
