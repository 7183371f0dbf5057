/*
 * Shows a dialog inside the user-centre activity that changes the account password after SMS
 * verification. onCreateView runs initView, initData and initEvent in that order; here the order
 * matters because initData masks the two password fields that initView has just found. Tapping the
 * code label sends an SMS to the entered phone and starts a 30-second countdown once the server
 * accepts. Each eye icon toggles masking on one password field using its own flag. Commit checks
 * phone, code, both passwords, that they match, and the network, then sends uid, token, code and
 * both passwords; the entered phone itself is not in that request. On success the dialog closes
 * and a toast confirms it; dismissing always cancels the countdown, and every callback casts the
 * host to HDUserCentreActivity.
 */
package cn.alleria.gameplatfrom.core.presentation.view.usercenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDLoadingDialogFragment;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.NetWorkUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;

public class HDChangePasswordFragment extends BaseDialogFragment implements View.OnClickListener {
	private Activity mActivity;
	private EditText mPhoneET;
	private EditText mCodeET;
	private EditText mPasswordET;
	private EditText mPasswordagET;
	private TextView mTimeTV;
	private ImageButton mBack;
	private Button mCommitBtn;
	/**
	 * Created in initData and started only after a successful SMS send; onDismiss cancels it.
	 */
	private MyCount mCount;
	private ImageView mLookBtn;
	private ImageView mLookagBtn;

	private String mPhoneStr;
	private String mCodeStr;
	private String mToken;
	private String mUid;
	/**
	 * True while the first password field is masked; it starts true to match the masking set in
	 * initData, and each eye tap flips it.
	 */
	private boolean isHidden=true;
	/**
	 * Same rule as isHidden, but for the repeat-password field.
	 */
	private boolean isHiddenag=true;
	private String mPassWordStr;
	private String mPasswordagStr;
	private Bundle mBundle;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayout("sdk_hd_dialog_usercenter_change_pw"), container, false);
		initView(view);
		initData();
		initEvent();
		return view;
	}

	@Override
	protected void initView(View view) {
		mPhoneET = (EditText) view.findViewById(ResourcesUtil.getId("hd_sdk_user_centre_change__phone_EditText"));
		mCodeET = (EditText) view.findViewById(ResourcesUtil.getId("hd_sdk_user_centre_change_code_EditText"));
		mTimeTV = (TextView) view.findViewById(ResourcesUtil.getId("hd_sdk_user_centre_change_code_TextView"));
		mCommitBtn = (Button) view.findViewById(ResourcesUtil.getId("hd_sdk_user_centre_change_pw_commit_Button"));
		mPasswordET = (EditText) view.findViewById(ResourcesUtil.getId("hd_sdk_user_centre_change_password_EditText"));
		mPasswordagET = (EditText) view.findViewById(ResourcesUtil.getId("hd_sdk_user_centre_change_password_ag_EditText"));
		mBack = (ImageButton) view.findViewById(ResourcesUtil.getId("hd_sdk_user_centre_change_pw_back_btn"));
		mLookBtn = (ImageView) view.findViewById(ResourcesUtil.getId("hd_sdk_register_phone_password_look_btn"));
		mLookagBtn = (ImageView) view.findViewById(ResourcesUtil.getId("hd_sdk_register_phone_password_look_ag_btn"));
	}

	@Override
	protected void initData() {
		mBundle = getArguments();
		mUid = SPUserInfoUtil.getUid(mActivity);
		mToken = SPUserInfoUtil.getToken(mActivity);
		// 30000 ms total with 1000 ms ticks, so the label counts down for about 30 seconds before
		// it can be tapped again.
		mCount = new MyCount(30000, 1000);
		// Masking both fields here keeps their starting state in step with isHidden and isHiddenag
		// being true.
		mPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());  
		mPasswordagET.setTransformationMethod(PasswordTransformationMethod.getInstance());  
	}

	@Override
	protected void initEvent() {
		mCommitBtn.setOnClickListener(this);
		mTimeTV.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mLookBtn.setOnClickListener(this);
		mLookagBtn.setOnClickListener(this);
	}

	/**
	 * Sets the arguments before the fragment is shown, so getArguments in initData returns this
	 * bundle.
	 */
	public static HDChangePasswordFragment newInewInstance(Bundle bundle) {
		HDChangePasswordFragment fragment = new HDChangePasswordFragment();
		fragment.setArguments(bundle);
		fragment.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("hd_sdk_mian_dialog"));
		return fragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourcesUtil.getId("hd_sdk_user_centre_change_pw_commit_Button")) {
			if (checkET()) {
				changepw();
			}

		} else if (v.getId() == ResourcesUtil.getId("hd_sdk_user_centre_change_code_TextView")) {
			// Spaces are stripped before the empty check; this phone is used only as the SMS
			// target.
			mPhoneStr = mPhoneET.getText().toString().replace(" ", "");
			if (TextUtils.isEmpty(mPhoneStr)) {
				Toast.makeText(mActivity, ResourcesUtil.getString("sdk_hd_login_main_str_1"), Toast.LENGTH_SHORT).show();
			} else {
				phoneRegister();
			}
			

		} else if (v.getId() == ResourcesUtil.getId("hd_sdk_user_centre_change_pw_back_btn")) {
			dismiss();
		} else if (v.getId() == ResourcesUtil.getId("hd_sdk_register_phone_password_look_btn")) {
			// When masked, HideReturnsTransformationMethod shows the plain text; the next tap
			// restores PasswordTransformationMethod, so taps alternate between shown and hidden.
			if (isHidden) {
				mPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				mPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			isHidden = !isHidden;
		} else if (v.getId() == ResourcesUtil.getId("hd_sdk_register_phone_password_look_ag_btn")) {
			// Same toggle as above, driven by its own flag so each field can be shown or hidden on
			// its own.
			if (isHiddenag) {
				mPasswordagET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				mPasswordagET.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			isHiddenag = !isHiddenag;
		}

	}

	/**
	 * Reads and strips all four fields into the fields that changepw sends, then checks phone,
	 * code, password, repeat, equality and network in that order; the first failure shows its
	 * toast and returns false.
	 */
	private boolean checkET() {
		mPhoneStr = mPhoneET.getText().toString().replace(" ", "");
		mPassWordStr = mPasswordET.getText().toString().replace(" ", "");
		mCodeStr = mCodeET.getText().toString().replace(" ", "");
		mPasswordagStr =mPasswordagET.getText().toString().replace(" ","");
		
		if (TextUtils.isEmpty(mPhoneStr)) {
			Toast.makeText(mActivity, ResourcesUtil.getString("sdk_hd_login_main_str_1"), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(mCodeStr)) {
			Toast.makeText(mActivity, ResourcesUtil.getString("sdk_hd_login_main_str_2"), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(mPassWordStr)) {
			Toast.makeText(mActivity, ResourcesUtil.getString("sdk_hd_login_main_str_9"), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(mPasswordagStr)) {
			Toast.makeText(mActivity, ResourcesUtil.getString("sdk_hd_usercenter_main_19"), Toast.LENGTH_SHORT).show();
			return false;
		}
		// The comparison runs after spaces are stripped and is case-sensitive, so "ab c" and "abc"
		// count as equal and "abc" is sent.
		if (!mPassWordStr.equals(mPasswordagStr)) {
			Toast.makeText(mActivity, ResourcesUtil.getString("sdk_hd_usercenter_main_20"), Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!NetWorkUtils.isNetworkConnected(mActivity)) {
			Toast.makeText(mActivity, ResourcesUtil.getString("sdk_hd_error_common_net"), Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	private void phoneRegister() {
		// The literal "2" is passed as the SMS type; mPhoneStr is set by onClick just before this
		// call, and the loading dialog's timeout listener does nothing.
		HDHttpRequest.phoneSendSMSNEW(mActivity, mUid, mToken, mPhoneStr, "2", new HDHttpRequest.OnRequestListener<String>() {

			@Override
			public void onStart() {
				((HDUserCentreActivity) mActivity).showLoadingDialogFragment("", new HDLoadingDialogFragment.TimeOutListener() {

					@Override
					public void dismiss() {

					}
				});
			}

			@Override
			public void onSuccess(int statCode, String info) {
				((HDUserCentreActivity) mActivity).hideLoadingDialogFragment();
				Toast.makeText(mActivity, ResourcesUtil.getString("sdk_hd_usercenter_main_22"), Toast.LENGTH_SHORT).show();
				// The countdown starts only on success, so after a failure the label stays enabled
				// and the user can retry.
				mCount.startCount();
			}

			@Override
			public void onFailed(int statCode, String content) {
				((HDUserCentreActivity) mActivity).hideLoadingDialogFragment();
				Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
			}

		});
	}
	
	private void changepw() {
		// Sends the code and both passwords after checkET has confirmed that the passwords match;
		// the phone typed on this screen is not part of the request.
		HDHttpRequest.updatePassword(mActivity, mUid, mToken, mCodeStr, mPassWordStr, mPasswordagStr, new HDHttpRequest.OnRequestListener<String>() {
			
			@Override
			public void onStart() {
				((HDUserCentreActivity) mActivity).showLoadingDialogFragment("", new HDLoadingDialogFragment.TimeOutListener() {

					@Override
					public void dismiss() {

					}
				});
			}
			
			@Override
			public void onSuccess(int statCode, String info) {
				((HDUserCentreActivity) mActivity).hideLoadingDialogFragment();
				// The fragment closes before the toast, which still shows because it uses
				// mActivity as its context.
				HDChangePasswordFragment.this.dismiss();
				Toast.makeText(mActivity, ResourcesUtil.getString("sdk_hd_usercenter_main_21"), Toast.LENGTH_SHORT).show();
				
			}
			
			@Override
			public void onFailed(int statCode, String content) {
				((HDUserCentreActivity) mActivity).hideLoadingDialogFragment();
				Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Cancelling stops ticks from writing to mTimeTV after the dialog is gone; it also runs
		// when the timer was never started.
		mCount.cancel();
	}

	/**
	 * Inner rather than static because its callbacks update the enclosing fragment's mTimeTV.
	 */
	class MyCount extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive {@link #onTick(long)}
		 *            callbacks.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mTimeTV.setEnabled(true);
			// Re-enables the label and restores its text so another SMS can be requested.
			mTimeTV.setText(ResourcesUtil.getString("hd_sdk_register_for_phone_str_7"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, e.g. 7900 ms left shows "7".
			mTimeTV.setText(millisUntilFinished / 1000 + "");
		}

		public void startCount() {
			// Starts mCount, which is this same timer because startCount is only called as
			// mCount.startCount().
			mCount.start();
			// Disabling the label blocks more SMS requests until onFinish runs.
			mTimeTV.setEnabled(false);
		}

	}

}
