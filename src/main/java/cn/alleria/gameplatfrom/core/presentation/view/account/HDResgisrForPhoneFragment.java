/*
 * Shows a dialog that signs a player in by phone, using either the number plus an SMS code or the
 * number plus a password, and also offers guest login and a checkbox for accepting the user
 * agreement. Setup reads the fragment arguments and three switch values from AppInfoUtils, binds
 * the views from resource ids, and then wires the click listeners. Each submit path first
 * validates the input and caches it, with spaces removed, in the string fields. It then calls an
 * HDHttpRequest method whose listener shows and hides the host's loading dialog. A successful
 * login stores or clears the notice data, then either moves the host to another dialog fragment or
 * reports to the HDOfficialMobile login listener.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest.OnRequestListener;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDLoadingDialogFragment.TimeOutListener;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.presentation.view.init.HDNoticeActivity;
import cn.alleria.gameplatfrom.core.utils.AppInfoUtils;
import cn.alleria.gameplatfrom.core.utils.NetWorkUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;

/**
 * The host must be an HDMainDialogFragmentActivity, since every request callback and the help
 * button cast mActivity to that class; any other host throws ClassCastException there.
 */
public class HDResgisrForPhoneFragment extends BaseDialogFragment implements
		View.OnClickListener, TextView.OnEditorActionListener,
		DialogInterface.OnDismissListener {

	/**
	 * Saved in onAttach and used as the Context for toasts, requests and preferences, and finished
	 * when the dialog is dismissed.
	 */
	private Activity mActivity;
	private Bundle mBundle;
	private Button mPWloginBtn;
	private Button mCommitBtn;
	private TextView mTimeTV;
	private EditText mPhoneET;
	private EditText mPasswordET;
	// 验证码
	private EditText mCodeET;
	private Button mUserHelpBtn;
	private Button mVloginBtn;
	private LinearLayout mVerification;
	private LinearLayout mPassword;
	private TextView mProtocol;
	private CheckBox mCB;
	private ImageView mlogobg;
	private ImageView mPWLBtn;
	/**
	 * Phone, code and password are filled in by the check methods, with spaces removed, and then
	 * read by the request methods, so a request must follow a successful check.
	 */
	private String mPhoneStr;
	private String mCodeStr;
	private String mPassWordStr;
	/**
	 * The three switches start as "0" and are replaced in initData by values from AppInfoUtils;
	 * initView only reads them after that.
	 */
	private String mlogostate = "0";
	private String mProtocolstate = "0";
	private String mVistorState = "0";
	// 密码是否为密文显示
	private boolean isHidden = true;
	// 1验证码登录 2 密码登录
	private int loginstate = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				ResourcesUtil.getLayout("sdk_hd_dialog_login_main"),
				container, false);
		// initData has to run before initView, because initView reads mBundle and the switch
		// fields that initData sets.
		initData();
		initView(view);
		initData();
		initEvent();
		return view;
	}

	@Override
	protected void initView(View view) {
		this.mPWLBtn = (ImageView) view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_phone_password_look_btn"));
		this.mPhoneET = (EditText) view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_account_phone_EditText"));
		this.mCodeET = (EditText) view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_phone_code_EditText"));
		this.mTimeTV = (TextView) view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_phone_acquire_code_TextView"));
		this.mCommitBtn = (Button) view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_phone_commit_Button"));
		this.mVerification = (LinearLayout) view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_phone_verification_linear"));
		this.mPassword = (LinearLayout) view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_phone_password_linear"));
		this.mPasswordET = (EditText) view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_phone_password_EditText"));
		this.mProtocol = (TextView) view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_protocol_text"));
		this.mVloginBtn = (Button) view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_v_login_btn"));
		this.mPWloginBtn = (Button) view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_account_password_login_btn"));
		this.mUserHelpBtn = (Button) view.findViewById(
				ResourcesUtil.getId("hd_sdk_register_sever_btn"));
		this.mCB = (CheckBox) view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_phone_checkbox"));
		this.mlogobg = (ImageView) view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_phone_logo_bg"));
		mPasswordET.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		// An optional "account" argument pre-fills the phone field.
		if (mBundle != null) {
			mPhoneET.setText(mBundle.getString("account"));
		}

		// A logo switch of "1" hides the logo background; any other value leaves it as the layout
		// defines.
		if (mlogostate.equals("1")) {
			this.mlogobg.setVisibility(View.INVISIBLE);
		}
		// Only a protocol switch of "0" starts with the agreement box ticked; any other value
		// starts it unticked, so the player must tick it before committing.
		if (mProtocolstate.equals("0")) {
			mCB.setChecked(true);
		} else {
			mCB.setChecked(false);
		}

		if (mVistorState.equals("1")) {
			// 隐藏游客登录
			this.mVloginBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		this.mBundle = getArguments();
		// The countdown lasts 30 000 ms and ticks every 1 000 ms, so the code control stays locked
		// for about 30 seconds after an SMS is sent.
		mCount = new MyCount(30 * 1000, 1000);

		mlogostate = AppInfoUtils.getLogoSwitch(mActivity);
		mProtocolstate = AppInfoUtils.getProtocolSwitch(mActivity);
		mVistorState = AppInfoUtils.getVistorSwitch(mActivity);
	}

	@Override
	protected void initEvent() {
		this.mCommitBtn.setOnClickListener(this);
		this.mVloginBtn.setOnClickListener(this);
		this.mPWloginBtn.setOnClickListener(this);
		this.mUserHelpBtn.setOnClickListener(this);
		this.mProtocol.setOnClickListener(this);
		this.mTimeTV.setOnClickListener(this);
		this.mPWLBtn.setOnClickListener(this);
	}

	/**
	 * Builds the fragment with the given arguments and the dialog style resource; the bundle may
	 * carry "account" to pre-fill the phone number.
	 */
	public static HDResgisrForPhoneFragment newInewInstance(Bundle bundle) {
		HDResgisrForPhoneFragment hdResgisrForPhoneFragment = new HDResgisrForPhoneFragment();
		hdResgisrForPhoneFragment.setArguments(bundle);
		hdResgisrForPhoneFragment.setStyle(STYLE_NORMAL,
				ResourcesUtil.getStyle("hd_sdk_mian_dialog"));
		return hdResgisrForPhoneFragment;
	}

	/**
	 * An IME "go" action requests an SMS code, after the same phone and network checks as the
	 * get-code control. It returns true for every action, so the editor treats each one as
	 * handled.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO) {
			if (checkET()) {
				this.phoneRegister();
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourcesUtil
				.getId("hd_sdk_register_phone_commit_Button")) {
			// Committing needs the agreement box ticked; otherwise only a toast appears and no
			// request is made.
			if (mCB.isChecked()) {
				switch (loginstate) {
				case 1:
					if (checkCODEET()) {
						phoneVerificationCode();
					}
					break;
				case 2:
					if (checkpwET()) {
						officialLogin();
					}
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(
						mActivity,
						ResourcesUtil
								.getString("sdk_hd_login_main_str_11"),
						Toast.LENGTH_SHORT).show();
			}

		} else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_register_protocol_text")) {
			// 用户协议
			String url = SettingSPUtil.getAgreement_URL(mActivity);
			// The agreement page opens only when a URL is stored; with an empty string the tap
			// does nothing.
			if (!url.equals("")) {
				Intent intent = new Intent(mActivity,
						HDNoticeActivity.class);
				intent.putExtra("settings_url", url);
				mActivity.startActivity(intent);
			}

		} else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_register_v_login_btn")) {
			// 游客登录
			if (mCB.isChecked()) {
				VisitorRegister();
			} else {
				Toast.makeText(
						mActivity,
						ResourcesUtil
								.getString("sdk_hd_login_main_str_11"),
						Toast.LENGTH_SHORT).show();
			}

		} else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_register_phone_acquire_code_TextView")) {
			// 获取验证码
			if (checkET()) {
				this.phoneRegister();
			}
		} else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_register_account_password_login_btn")) {
			// The button's current label decides the mode. When it reads sdk_hd_login_main_str_7,
			// the code row is hidden, the password row is shown and the label changes to str_10;
			// any other label switches back to code mode.
			String name = mPWloginBtn.getText().toString();
			if (name
					.equals(this
							.getString(ResourcesUtil
									.getString("sdk_hd_login_main_str_7")))) {
				mVerification.setVisibility(View.GONE);
				mPassword.setVisibility(View.VISIBLE);
				mPWloginBtn
						.setText(ResourcesUtil
								.getString("sdk_hd_login_main_str_10"));
				loginstate = 2;
			} else {
				mVerification.setVisibility(View.VISIBLE);
				mPassword.setVisibility(View.GONE);
				mPWloginBtn
						.setText(ResourcesUtil
								.getString("sdk_hd_login_main_str_7"));
				loginstate = 1;
			}

		} else if (v.getId() == ResourcesUtil.getId("hd_sdk_register_sever_btn")) {
			((HDMainDialogFragmentActivity) mActivity)
					.changeDialogFragment("HDWebFragment", null);
		} else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_register_phone_password_look_btn")) {
			// isHidden is true while the password is masked. Tapping the eye shows plain text,
			// tapping again masks it, and the flag is inverted after each tap.
			if (isHidden) {
				mPasswordET
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				mPasswordET
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			isHidden = !isHidden;
		}
	}

	// 验证手机号
	private boolean checkET() {
		// Spaces are removed before checking, so "138 0000 0000" becomes "13800000000". Input made
		// only of spaces becomes empty and is rejected.
		mPhoneStr = mPhoneET.getText().toString().replace(" ", "");
		// Only the first failing check shows a toast: empty phone comes first, then no network.
		if (TextUtils.isEmpty(mPhoneStr)) {
			Toast.makeText(
					mActivity,
					ResourcesUtil.getString("sdk_hd_login_main_str_1"),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!NetWorkUtils.isNetworkConnected(mActivity)) {
			Toast.makeText(mActivity,
					ResourcesUtil.getString("sdk_hd_error_common_net"),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	// 验证手机号与验证码
	private boolean checkCODEET() {
		// Same order as checkET, with an empty-code check between the phone and network checks.
		mPhoneStr = mPhoneET.getText().toString().replace(" ", "");
		mCodeStr = mCodeET.getText().toString().replace(" ", "");
		if (TextUtils.isEmpty(mPhoneStr)) {
			Toast.makeText(
					mActivity,
					ResourcesUtil.getString("sdk_hd_login_main_str_1"),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(mCodeStr)) {
			Toast.makeText(
					mActivity,
					ResourcesUtil.getString("sdk_hd_login_main_str_2"),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!NetWorkUtils.isNetworkConnected(mActivity)) {
			Toast.makeText(mActivity,
					ResourcesUtil.getString("sdk_hd_error_common_net"),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	// 验证手机号与密码
	private boolean checkpwET() {
		// Same order, with an empty-password check between the phone and network checks. Spaces
		// are removed from the password as well.
		mPhoneStr = mPhoneET.getText().toString().replace(" ", "");
		mPassWordStr = mPasswordET.getText().toString().replace(" ", "");

		if (TextUtils.isEmpty(mPhoneStr)) {
			Toast.makeText(
					mActivity,
					ResourcesUtil.getString("sdk_hd_login_main_str_1"),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(mPassWordStr)) {
			Toast.makeText(
					mActivity,
					ResourcesUtil.getString("sdk_hd_login_main_str_9"),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!NetWorkUtils.isNetworkConnected(mActivity)) {
			Toast.makeText(mActivity,
					ResourcesUtil.getString("sdk_hd_error_common_net"),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Relies on mPhoneStr from a successful checkET. The fixed "3" argument is passed to
	 * phoneSendSMS unchanged.
	 */
	private void phoneRegister() {
		HDHttpRequest.phoneSendSMS(mActivity, mPhoneStr, "3",
				new OnRequestListener<String>() {

					@Override
					public void onStart() {
						((HDMainDialogFragmentActivity) mActivity)
								.showLoadingDialogFragment("",
										new TimeOutListener() {

											// The loading dialog's timeout callback is empty; this
											// screen does nothing when it fires.
											@Override
											public void dismiss() {

											}
										});
					}

					@Override
					public void onSuccess(int statCode, String info) {
						((HDMainDialogFragmentActivity) mActivity)
								.hideLoadingDialogFragment();
						// The countdown starts only after the server accepts the request, so a
						// failed send leaves the code control enabled.
						mCount.startCount();
						Toast.makeText(mActivity, "发送成功", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFailed(int statCode, String content) {
						((HDMainDialogFragmentActivity) mActivity)
								.hideLoadingDialogFragment();
						Toast.makeText(mActivity, content, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	private void phoneVerificationCode() {

		// Uses the phone and code cached by checkCODEET.
		HDHttpRequest.phoneRegisterValidateCode(mActivity, mPhoneStr,
				mCodeStr, new OnRequestListener<LoginInfoDto>() {

					@Override
					public void onStart() {
						((HDMainDialogFragmentActivity) mActivity)
								.showLoadingDialogFragment("",
										new TimeOutListener() {

											@Override
											public void dismiss() {

											}
										});
					}

					// 返回的验证信息
					@Override
					public void onSuccess(int statCode, LoginInfoDto info) {
						((HDMainDialogFragmentActivity) mActivity)
								.hideLoadingDialogFragment();
						String uid = info.getUid();
						String token = info.getToken();
						String account = info.getUsername();
						String nickname = info.getNickname();
						String phone = info.getPhone();
						String age = info.getAge();
						String name = info.getName();
						int type = info.getType();
						int attestation = info.getAttestation();

						// The full response is put under "sp_user_info" for the certification
						// screen.
						Bundle bundle = new Bundle();
						bundle.putSerializable("sp_user_info", info);

						SettingSPUtil.getAutonym_URL(mActivity);

						String noticeTitle = info.getNotice_title();
						// A non-empty notice title stores the title, content and stop date;
						// otherwise all three are reset to empty strings so an earlier notice is
						// not kept.
						if (noticeTitle != null && !"".equals(noticeTitle)) {
							SPUserInfoUtil.setNoticeTitle(mActivity,
									noticeTitle);
							SPUserInfoUtil.setNoticeContent(mActivity,
									info.getNotice_content());
							SPUserInfoUtil.setNoticeTime(mActivity,
									info.getNotice_stopdate());
						} else {
							SPUserInfoUtil.setNoticeTitle(mActivity,
									"");
							SPUserInfoUtil.setNoticeContent(mActivity,
									"");
							SPUserInfoUtil.setNoticeTime(mActivity,
									"");
						}

						// An attestation of 0 sends the player to HDCertificationFragment with the
						// login data. Any other value finishes the login through the registered
						// listener.
						if (attestation == 0) {
							((HDMainDialogFragmentActivity) mActivity)
									.changeDialogFragment(
											"HDCertificationFragment", bundle);
						} else {
							HDOfficialMobile.getInstance().mHDLoginListener
									.onSuccess(mActivity, account, uid, token,
											nickname, phone, type, attestation,
											age, name);
						}

					}

					@Override
					public void onFailed(int statCode, String content) {
						((HDMainDialogFragmentActivity) mActivity)
								.hideLoadingDialogFragment();
						Toast.makeText(mActivity, content, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 游客注册请求
	 */
	private void VisitorRegister() {
		// Guest login skips the phone checks but still requires the agreement box, checked in
		// onClick, and a network connection.
		if (!NetWorkUtils.isNetworkConnected(mActivity)) {
			Toast.makeText(
					mActivity,
					mActivity
							.getString(ResourcesUtil
									.getString("sdk_hd_error_common_net")),
					Toast.LENGTH_SHORT).show();
			return;
		}
		HDHttpRequest.accountVisitorRegister(mActivity,
				new OnRequestListener<LoginInfoDto>() {

					@Override
					public void onStart() {
						((HDMainDialogFragmentActivity) mActivity)
								.showLoadingDialogFragment("",
										new TimeOutListener() {

											@Override
											public void dismiss() {
											}
										});

					}

					@Override
					public void onSuccess(int statCode, LoginInfoDto info) {
						((HDMainDialogFragmentActivity) mActivity)
								.hideLoadingDialogFragment();

						String noticeTitle = info.getNotice_title();
						if (noticeTitle != null && !"".equals(noticeTitle)) {
							SPUserInfoUtil.setNoticeTitle(mActivity,
									noticeTitle);
							SPUserInfoUtil.setNoticeContent(mActivity,
									info.getNotice_content());
							SPUserInfoUtil.setNoticeTime(mActivity,
									info.getNotice_stopdate());
						} else {
							SPUserInfoUtil.setNoticeTitle(mActivity,
									"");
							SPUserInfoUtil.setNoticeContent(mActivity,
									"");
							SPUserInfoUtil.setNoticeTime(mActivity,
									"");
						}
						// After the notice is stored, a successful guest login always moves to
						// HDQuickIntoHintFragment with the response, whatever its attestation.
						Bundle bundle = new Bundle();
						bundle.putSerializable("sp_user_info", info);
						((HDMainDialogFragmentActivity) mActivity)
								.changeDialogFragment("HDQuickIntoHintFragment",
										bundle);

					}

					@Override
					public void onFailed(int statCode, String content) {
						((HDMainDialogFragmentActivity) mActivity)
								.hideLoadingDialogFragment();
						Toast.makeText(mActivity, content, Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	private void officialLogin() {
		// Uses the phone and password cached by checkpwET.
		HDHttpRequest.accountOfficialLogin(mActivity, mPhoneStr,
				mPassWordStr, new OnRequestListener<LoginInfoDto>() {
					@Override
					public void onStart() {
						((HDMainDialogFragmentActivity) mActivity)
								.showLoadingDialogFragment("",
										new TimeOutListener() {
											@Override
											public void dismiss() {
											}
										});
					}

					@Override
					public void onSuccess(int statCode, LoginInfoDto info) {
						((HDMainDialogFragmentActivity) mActivity)
								.hideLoadingDialogFragment();
						String uid = info.getUid();
						String token = info.getToken();
						String account = info.getUsername();
						String nickname = info.getNickname();
						String phone = info.getPhone();
						String name = info.getName();

						int type = info.getType();
						int attestation = info.getAttestation();
						String age = info.getAge();

						SettingSPUtil.getAutonym_URL(mActivity);

						String noticeTitle = info.getNotice_title();
						if (noticeTitle != null && !"".equals(noticeTitle)) {
							SPUserInfoUtil.setNoticeTitle(mActivity,
									noticeTitle);
							SPUserInfoUtil.setNoticeContent(mActivity,
									info.getNotice_content());
							SPUserInfoUtil.setNoticeTime(mActivity,
									info.getNotice_stopdate());
						} else {
							SPUserInfoUtil.setNoticeTitle(mActivity,
									"");
							SPUserInfoUtil.setNoticeContent(mActivity,
									"");
							SPUserInfoUtil.setNoticeTime(mActivity,
									"");
						}

						// Here the bundle is built only on the certification path. The non-zero
						// case reports straight to the listener, as in code login.
						if (attestation == 0) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("sp_user_info", info);
							((HDMainDialogFragmentActivity) mActivity)
									.changeDialogFragment(
											"HDCertificationFragment", bundle);
						} else {
							HDOfficialMobile
									.getInstance()
									.mHDLoginListener
									.onSuccess(mActivity, account, uid, token,
											nickname, phone, type, attestation,
											age, name);
						}
					}

					@Override
					public void onFailed(int statCode, String content) {
						((HDMainDialogFragmentActivity) mActivity)
								.hideLoadingDialogFragment();
						Toast.makeText(mActivity, content, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Drives the get-code TextView: it shows the seconds left and keeps the control disabled until
	 * the time runs out.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the control is enabled again and its label is restored so
			// another code can be requested.
			mTimeTV.setEnabled(true);
			mTimeTV.setText(ResourcesUtil
					.getString("hd_sdk_register_for_phone_str_7"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 29 500 ms left shows "29".
			mTimeTV.setText(millisUntilFinished / 1000 + "");
		}

		/**
		 * Starts the outer mCount and disables the control at once, so further taps cannot request
		 * another SMS while the countdown runs.
		 */
		public void startCount() {
			mCount.start();
			mTimeTV.setEnabled(false);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The timer is cancelled first so that its ticks stop updating mTimeTV. Finishing the host
		// then closes the whole activity, so dismissing the dialog leaves this screen completely.
		mCount.cancel();
		mActivity.finish();
	}

	/**
	 * Created in initData, started after an SMS is sent successfully, and cancelled on dismiss.
	 */
	private MyCount mCount;

}
