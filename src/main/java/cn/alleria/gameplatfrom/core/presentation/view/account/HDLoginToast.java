/*
 * Shows a top-aligned, long-duration toast with a custom layout that displays the logged-in
 * account name. One Toast and one inflated view are kept in static fields, built from the
 * application context on first use and reused by later calls. The show is posted to the main
 * looper so callers may be on any thread. Before each show, reflection on the Toast's internal
 * fields swaps in a custom window animation.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.utils.ReflectUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

/**
 * 登录成功toast
 *
 */

public class HDLoginToast {
	private static Toast mToast;
	private static View mView;
	private static TextView mAccountTv;
	private static LinearLayout mLinear;
	
	private HDLoginToast(){
		
	}
	
	/**
	 * Creates the shared toast and view lazily; later calls reuse them, so the account text keeps
	 * whatever was set last.
	 */
	private static void getToast(Context context) {
		if (mToast == null) {
			mToast = new Toast(context);
		}
		if (mView == null) {
			mView = LayoutInflater.from(context).inflate(ResourcesUtil.getLayout("sdk_hd_dialog_login_toast"), null);
			mAccountTv=(TextView) mView.findViewById(ResourcesUtil.getId("hd_sdk_dialog_login_toast_account_TextView"));
			mLinear=(LinearLayout) mView.findViewById(ResourcesUtil.getId("hd_sdk_dialog_login_toast_linear"));
			mLinear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		mToast.setView(mView);
	}
	
	public static void showLoginToast(Context context,final String account) {
		try {
			Handler handler=new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					getToast(context.getApplicationContext());
					// A null or empty account leaves the previous text, or the layout's default,
					// in place.
					if(!TextUtils.isEmpty(account)){
						mAccountTv.setText(account);
					}
					mToast.setGravity(Gravity.TOP, 0, 0);          //带参数的在setView之后
					mToast.setDuration(Toast.LENGTH_LONG); 
					updateToastAnim(mToast); 
					mToast.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static void updateToastAnim(Toast toast){
		if(toast!=null){
		try {
			// Reads the toast's private mTN object and its mParams window layout to set
			// windowAnimations. When either lookup yields null or throws, the toast shows with its
			// default animation.
			Object toastTN=ReflectUtils.getField(toast, "mTN");
			if(toastTN!=null){
				Object toastParams=ReflectUtils.getField(toastTN, "mParams");
				if(toastParams!=null&&toastParams instanceof WindowManager.LayoutParams){
					WindowManager.LayoutParams  params=(WindowManager.LayoutParams) toastParams;
					params.windowAnimations=ResourcesUtil.getStyle("AnimationToast");
				}
			}
		} catch (Exception e) {
		   e.printStackTrace();
		} 
		}
	}
}
