/*
 * Lets a logged-in user bind a phone number to the account through an SMS code. Tapping the code
 * label sends the phone to HDHttpRequest.phoneSendSMSNEW and, on success, starts a 30-second
 * countdown that disables the label; tapping submit validates the fields and calls
 * HDHttpRequest.bindingPhone. A successful bind stores the phone and account type 2 in user
 * preferences and the local database, asks the host to show HDHomeFragment, and closes this
 * dialog. The request callbacks cast the host to HDUserCentreActivity to show and hide its loading
 * dialog, so the fragment must be hosted there.
 */
package cn.alleria.gameplatfrom.core.presentation.view.usercenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.module.db.HDAccDto;
import cn.alleria.gameplatfrom.core.module.db.HDDBMaster;
import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDLoadingDialogFragment;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.NetWorkUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;

public class HDBingingFragment extends BaseDialogFragment implements
		View.OnClickListener {

	private Button mCommitBtn;

	private EditText mCodeET, mPhoneET, mPasswordET;

	private String mUid, mToken;
	private TextView mTimeTV;

	private Bundle mBundle;
	/**
	 * Countdown for the resend label; built in initData and cancelled in onDismiss.
	 */
	private MyCount mCount;

	private ImageButton mBack;

	/**
	 * Inputs with spaces removed, captured on click and read later by the request methods and
	 * their callbacks.
	 */
	private String mPhoneStr, mCodeStr, mPassWordStr;

	private Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Used for toasts, preferences, the database and the casts to HDUserCentreActivity in the
		// request callbacks.
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				ResourcesUtil.getLayout("sdk_hd_dialog_binding"), container,
				false);
		initView(view);
		initData();
		initEvent();
		return view;
	}

	@Override
	protected void initView(View view) {

		mPhoneET = (EditText) view.findViewById(ResourcesUtil
				.getId("hd_sdk_register_account_phone_EditText"));
		mCodeET = (EditText) view.findViewById(ResourcesUtil
				.getId("hd_sdk_register_phone_code_EditText"));
		mTimeTV = (TextView) view.findViewById(ResourcesUtil
				.getId("hd_sdk_register_phone_acquire_code_TextView"));
		mCommitBtn = (Button) view.findViewById(ResourcesUtil
				.getId("hd_sdk_register_phone_commit_Button"));
		mPasswordET = (EditText) view.findViewById(ResourcesUtil
				.getId("hd_sdk_register_phone_password_EditText"));

		mBack = (ImageButton) view.findViewById(ResourcesUtil
				.getId("hd_sdk_binging_phone_back_btn"));

	}

	@Override
	protected void initData() {
		mBundle = getArguments();
		// 30 * 1000 ms in total with a tick every 1000 ms, so the label counts down whole seconds
		// before onFinish restores its text.
		mCount = new MyCount(30 * 1000, 1000);
		mUid = SPUserInfoUtil.getUid(mActivity);
		mToken = SPUserInfoUtil.getToken(mActivity);
	}

	@Override
	protected void initEvent() {
		mCommitBtn.setOnClickListener(this);
		mTimeTV.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	/**
	 * Factory that stores the bundle, which initData keeps and passes on unchanged to
	 * HDHomeFragment after a successful bind, and applies the shared dialog style.
	 */
	public static HDBingingFragment newInewInstance(Bundle bundle) {
		HDBingingFragment hdBingingFragment = new HDBingingFragment();
		hdBingingFragment.setArguments(bundle);
		hdBingingFragment.setStyle(BaseDialogFragment.STYLE_NORMAL,
				ResourcesUtil.getStyle("hd_sdk_mian_dialog"));
		return hdBingingFragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourcesUtil
				.getId("hd_sdk_register_phone_commit_Button")) {// 点击提交按钮
			if (checkET()) {
				bindingPhone();
			}
		} else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_register_phone_acquire_code_TextView")) {// 点击获取验证码按钮
			// Spaces are stripped, e.g. "138 0013 8000" becomes "13800138000"; only emptiness is
			// checked before the code is requested.
			mPhoneStr = mPhoneET.getText().toString().replace(" ", "");
			if (TextUtils.isEmpty(mPhoneStr)) {
				Toast.makeText(
						mActivity,
						ResourcesUtil
								.getString("sdk_hd_login_main_str_1"),
						Toast.LENGTH_SHORT).show();
			} else {
				// 以下为获取验证码
				phoneRegister();
			}
		} else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_binging_phone_back_btn")) {

			dismiss();
		}
	}

	// 检测
	private boolean checkET() {
		// Checks run in the order phone, code, password, network; the first failure shows its
		// toast and returns false, so later checks are skipped. All three strings are refreshed
		// from the inputs on every call, so bindingPhone sends exactly what was validated.
		mPhoneStr = mPhoneET.getText().toString().replace(" ", "");
		mPassWordStr = mPasswordET.getText().toString().replace(" ", "");
		mCodeStr = mCodeET.getText().toString().replace(" ", "");
		if (TextUtils.isEmpty(mPhoneStr)) {
			Toast.makeText(
					mActivity,
					ResourcesUtil.getString("sdk_hd_login_main_str_1"),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(mCodeStr)) {
			Toast.makeText(
					mActivity,
					ResourcesUtil.getString("sdk_hd_login_main_str_2"),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(mPassWordStr)) {
			Toast.makeText(
					mActivity,
					ResourcesUtil.getString("sdk_hd_login_main_str_9"),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!NetWorkUtils.isNetworkConnected(mActivity)) {
			Toast.makeText(mActivity,
					ResourcesUtil.getString("sdk_hd_error_common_net"),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;

	}

	// 获取验证码
	private void phoneRegister() {
		// The countdown starts only in onSuccess, so a failed send leaves the label enabled for
		// another try.
		HDHttpRequest.phoneSendSMSNEW(mActivity, mUid, mToken, mPhoneStr, "1",
				new HDHttpRequest.OnRequestListener<String>() {

					@Override
					public void onStart() {
						((HDUserCentreActivity) mActivity)
								.showLoadingDialogFragment(
										"",
										new HDLoadingDialogFragment.TimeOutListener() {

											// Nothing happens here when the loading dialog times
											// out.
											@Override
											public void dismiss() {
											}
										});
					}

					@Override
					public void onSuccess(int statCode, String content) {
						((HDUserCentreActivity) mActivity)
								.hideLoadingDialogFragment();
						Toast.makeText(mActivity, "发送成功", Toast.LENGTH_SHORT)
								.show();

						mCount.startCount();
					}

					@Override
					public void onFailed(int statCode, String content) {
						((HDUserCentreActivity) mActivity)
								.hideLoadingDialogFragment();
						Toast.makeText(mActivity, content, Toast.LENGTH_SHORT)
								.show();

					}

				});

	}

	// 绑定手机
	private void bindingPhone() {
		HDHttpRequest.bindingPhone(mActivity, mUid, mToken, mPhoneStr,
				mCodeStr, mPassWordStr, new HDHttpRequest.OnRequestListener<String>() {

					@Override
					public void onSuccess(int statusCode, String result) {
						((HDUserCentreActivity) mActivity)
								.hideLoadingDialogFragment();
						// Local state changes only after the server confirms: preferences get the
						// phone and account type 2, and a bean with this uid, phone and type 2 is
						// passed to HDDBMaster.updatePhone on "game_sdk.db".
						SPUserInfoUtil.setPhone(mActivity, mPhoneStr);
						SPUserInfoUtil
								.setAccountType(
										mActivity,
										2);
						HDAccDto bean = new HDAccDto();
						bean.setmUID(mUid);
						bean.setmPhone(mPhoneStr);
						bean.setmType(2);

						// 数据库更新到手机账号模式
						new HDDBMaster(mActivity,
								"game_sdk.db").updatePhone(bean);
						Toast.makeText(mActivity, "绑定成功", Toast.LENGTH_SHORT)
								.show();
						((HDUserCentreActivity) mActivity)
								.changeDialogFragment("HDHomeFragment", mBundle);
						// The host switches to HDHomeFragment with the original bundle before this
						// dialog closes.
						dismiss();

					}

					@Override
					public void onStart() {
						((HDUserCentreActivity) mActivity)
								.showLoadingDialogFragment(
										"",
										new HDLoadingDialogFragment.TimeOutListener() {

											@Override
											public void dismiss() {
											}
										});

					}

					@Override
					public void onFailed(int statusCode, String content) {
						((HDUserCentreActivity) mActivity)
								.hideLoadingDialogFragment();
						Toast.makeText(mActivity, content, Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Stops the countdown so its ticks no longer update mTimeTV once the dialog is gone.
		mCount.cancel();
	}

	/**
	 * Drives the resend label; CountDownTimer posts onTick and onFinish to the thread that
	 * constructed it, the UI thread in initData.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 计时器正常结束，显示结束样式
			mTimeTV.setEnabled(true);
			mTimeTV.setText(ResourcesUtil
					.getString("hd_sdk_register_for_phone_str_7"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 29400 ms shows "29" and 900 ms shows "0".
			mTimeTV.setText(millisUntilFinished / 1000 + "");
		}

		/**
		 * Starts the outer mCount, which is this same instance when called from phoneRegister, and
		 * disables the label so taps on it are ignored until onFinish enables it again.
		 */
		public void startCount() {
			mCount.start();
			mTimeTV.setEnabled(false);
		}

	}

}
