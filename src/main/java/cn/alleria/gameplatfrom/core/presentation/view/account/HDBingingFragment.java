/*
 * Binds a phone number to a logged-in account. A get-code click requests an SMS code, and a commit
 * click submits phone, code and password; the hosting HDMainDialogFragmentActivity shows its
 * loading dialog during each request. A successful bind writes the phone and account type 2 to
 * shared preferences and the local database. It then opens the certification fragment when the
 * attestation state is 0, and otherwise reports login success to HDOfficialMobile's listener. A
 * 30-second countdown locks the get-code text after each code is sent.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.module.db.HDAccDto;
import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.NetWorkUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;

public class HDBingingFragment extends BaseDialogFragment implements
		View.OnClickListener {
	/**
	 * Set in onAttach and cast to HDMainDialogFragmentActivity in every request callback, so the
	 * host must be that activity type.
	 */
	private Activity mActivity;
	private EditText mPhoneET;
	private EditText mCodeET;
	/**
	 * Filled, with spaces removed, by checkET or the get-code click, and read later by the request
	 * methods and their callbacks.
	 */
	private String mPhoneStr, mCodeStr, mPassWordStr;
	private TextView mTimeTV;
	private Button mCommitBtn;// 提交验证码
	private EditText mPasswordET;// 用于接收用户建立的密码
	private ImageButton mBack;// 返回按钮
	private LoginInfoDto info;// 获取界面跳转的应用参数
	private Bundle mBundle;

	private MyCount mCount;// 倒计时获取验证码
	// sp数据
	private String mUid;// 用户ID
	private String mToken;// 用户验证
	 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View main_view = inflater.inflate(ResourcesUtil.getLayout("sdk_hd_dialog_binding"),
				container, false);

		// initView must run before initEvent, which attaches listeners to the views it found.
		initView(main_view);
		initData();
		initEvent();

		return main_view;
	}

	@Override
	protected void initView(View main_view) {

		mPhoneET = (EditText) main_view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_account_phone_EditText"));
		mCodeET = (EditText) main_view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_phone_code_EditText"));
		mTimeTV = (TextView) main_view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_phone_acquire_code_TextView"));
		mCommitBtn = (Button) main_view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_phone_commit_Button"));
		mPasswordET = (EditText) main_view
				.findViewById(ResourcesUtil.getId("hd_sdk_register_phone_password_EditText"));
		mBack = (ImageButton) main_view.findViewById(ResourcesUtil.getId("hd_sdk_binging_phone_back_btn"));
	}

	@Override
	protected void initData() {
		mBundle = getArguments();
		// Arguments must hold a LoginInfoDto under "sp_user_info"; a missing bundle or entry
		// throws NullPointerException on the lines below.
		info = (LoginInfoDto) mBundle.getSerializable("sp_user_info");

		// 30000 ms total with 1000 ms ticks: the label counts down from about 30, and after 30
		// seconds onFinish re-enables it.
		mCount = new MyCount(30000, 1000);// 30秒倒计时
		mUid = info.getUid();
		mToken = info.getToken();

	}

	@Override
	protected void initEvent() {

		mCommitBtn.setOnClickListener(this);
		mTimeTV.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	/**
	 * The bundle passed in must carry the "sp_user_info" LoginInfoDto that initData reads.
	 */
	public static HDBingingFragment newInewInstance(Bundle bundle) {
		HDBingingFragment fragment = new HDBingingFragment();
		fragment.setArguments(bundle);
		fragment.setStyle(STYLE_NORMAL,ResourcesUtil.getStyle("hd_sdk_mian_dialog"));
		return fragment;
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name at click time and compared with the same names used in
		// initView.
		if (v.getId() == ResourcesUtil.getId("hd_sdk_register_phone_commit_Button")) {

			if (checkET()) {
				bindingPhone();
			}
		} else if (v.getId() ==ResourcesUtil.getId("hd_sdk_register_phone_acquire_code_TextView")) {
			//注册前检验手机号是否为空
			mPhoneStr = mPhoneET.getText().toString().replace(" ", "");
			// Only a non-empty phone is needed to request a code; an empty one shows a prompt and
			// sends nothing.
			if(TextUtils.isEmpty(mPhoneStr)){
				Toast.makeText(mActivity,ResourcesUtil. getString("sdk_hd_login_main_str_1"), Toast.LENGTH_SHORT).show();
			}else{// 获取短信
				phoneRegister();
			}
		}else if (v.getId() ==ResourcesUtil. getId("hd_sdk_binging_phone_back_btn")) {
			dismiss();
		}
	}

	/**
	 * 检验用户填写的信息合乎标准
	 * 
	 * @return
	 */
	private boolean checkET() {
		// Spaces are stripped before checking, so "138 0000" is checked and sent as "1380000", and
		// a field holding only spaces counts as empty.
		mPhoneStr = mPhoneET.getText().toString().replace(" ", "");
		mPassWordStr = mPasswordET.getText().toString().replace(" ", "");
		mCodeStr = mCodeET.getText().toString().replace(" ", "");
		//注册前检验手机号是否为空
		if (TextUtils.isEmpty(mPhoneStr)) {
			Toast.makeText(mActivity, ResourcesUtil.getString("sdk_hd_login_main_str_1"), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		//注册前检验验证码是否为空
		if (TextUtils.isEmpty(mCodeStr)) {
			Toast.makeText(mActivity, ResourcesUtil.getString("sdk_hd_login_main_str_2"), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		//注册前检验密码是否为空
		if (TextUtils.isEmpty(mPassWordStr)) {
			Toast.makeText(mActivity,ResourcesUtil. getString("sdk_hd_login_main_str_9"), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		// The network is checked last, so empty-field prompts still appear when offline.
		if (!NetWorkUtils.isNetworkConnected(mActivity)) {
			Toast.makeText(mActivity,ResourcesUtil. getString("sdk_hd_error_common_net"), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Stops the countdown so onTick and onFinish no longer update mTimeTV after the dialog is
		// gone.
		mCount.cancel();
	}

	/**
	 * 倒计时内部类
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Runs when the 30 seconds end: re-enables the get-code text and restores its label.
			mTimeTV.setEnabled(true);
			mTimeTV.setText(ResourcesUtil.getString( "hd_sdk_register_for_phone_str_7"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// onTick方法里面承载的是倒计时时看到的数字
			mTimeTV.setText(millisUntilFinished / 1000+"");// 显示倒计时
		}
		/**
		 * 开始倒计时
		 */
		public void startCount() {
			// Disabling the text blocks repeat SMS requests until onFinish enables it again.
			mCount.start();
			mTimeTV.setEnabled(false);
		}
	}

	/**
	 * 手机的Register
	 */
	private void phoneRegister() {

		// Sends the phone with uid, token and the fixed argument "1". The countdown starts only on
		// success, so a failed send leaves the get-code text clickable.
		HDHttpRequest.phoneSendSMSNEW(mActivity,mUid, mToken,mPhoneStr, "1",
				new HDHttpRequest.OnRequestListener<String>() {
					@Override
					public void onStart() {
						((HDMainDialogFragmentActivity)mActivity).showLoadingDialogFragment("", new HDLoadingDialogFragment.TimeOutListener() {
							
							@Override
							public void dismiss() {
								
							}
						});
					}

					@Override
					public void onSuccess(int statCode, String result) {
						((HDMainDialogFragmentActivity)mActivity).hideLoadingDialogFragment();
						Toast.makeText(mActivity, "\u53d1\u9001\u6210\u529f",
								Toast.LENGTH_SHORT).show();
						mCount.startCount();
					}

					@Override
					public void onFailed(int statCode, String content) {
						((HDMainDialogFragmentActivity)mActivity).hideLoadingDialogFragment();
						Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 绑定手机进去主界面
	 */
	private void bindingPhone() {
		// Uses the phone, code and password that checkET captured just before this call.
		HDHttpRequest.bindingPhone(mActivity, mUid, mToken,mPhoneStr, mCodeStr, mPassWordStr,

				new HDHttpRequest.OnRequestListener<String>() {
					@Override
					public void onSuccess(int statusCode, String result) {
						((HDMainDialogFragmentActivity)mActivity).hideLoadingDialogFragment();
						// Type 2 is written both to shared preferences and to the database record
						// for mUid, so the two stores agree after binding.
						SPUserInfoUtil.setPhone(mActivity, mPhoneStr);
						SPUserInfoUtil.setAccountType(mActivity, 2);
						// 更新数据库
						HDAccDto bean = new HDAccDto();
						bean.setmUID(mUid);
						bean.setmPhone(mPhoneStr);
						bean.setmType(2);
				
						((HDMainDialogFragmentActivity)mActivity).getmHDDBMaster().updatePhone(bean);
					
					
						// Login fields come from the original LoginInfoDto, except phone, which is
						// the newly bound number, and the account type, which is fixed at 2.
						String uid = info.getUid();
						String token = info.getToken();
						String account = info.getUsername();
						String nickName = info.getNickname();
						String phone = mPhoneStr;
						String age = info.getAge();
						String name = info.getName();
						int accountType = 2;
						int certificationState = info.getAttestation();
						Log.e("attestation", "==========="+certificationState);
						// An attestation state of 0 routes to the certification fragment with the
						// original arguments; any other value finishes login through the listener.
						if(0==certificationState){
							Bundle bundle=new Bundle();
							bundle.putSerializable("sp_user_info", info);
							((HDMainDialogFragmentActivity)mActivity).changeDialogFragment("HDCertificationFragment", mBundle);
						
						}else{
						

						// The listener field is read from the HDOfficialMobile singleton when the
						// callback runs; it must be set by then or this throws
						// NullPointerException.
						HDOfficialMobile.getInstance().mHDLoginListener
								.onSuccess(mActivity, account, uid, token,nickName, phone, accountType,certificationState, age,name);
						}
						
						
						
					}

					@Override
					public void onStart() {
						((HDMainDialogFragmentActivity)mActivity).showLoadingDialogFragment("", new HDLoadingDialogFragment.TimeOutListener() {
							
							@Override
							public void dismiss() {
								
							}
						});
					}

					// Hides the loading dialog and shows the server's message; the entered fields
					// stay so the user can retry.
					@Override
					public void onFailed(int statusCode, String content) {
						((HDMainDialogFragmentActivity)mActivity).hideLoadingDialogFragment();
						Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
					}

				});
	}

}
