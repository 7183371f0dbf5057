/*
 * Shown after real-name certification succeeds. Its button sends the stored uid and token to
 * HDHttpRequest.tokenValidate, and on success passes the returned account fields to
 * HDOfficialMobile's login listener. The uid and token come from the LoginInfoDto under
 * "sp_user_info" in the arguments, and the hosting HDMainDialogFragmentActivity shows a loading
 * dialog while the request runs.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

/**
 * @ClassName: HDCertificationSuccessFragment
 * @Description: 实名认证成功fragment
 */
public class HDCertificationSuccessFragment extends BaseDialogFragment
		implements View.OnClickListener {
	/**
	 * Set in onAttach and cast to HDMainDialogFragmentActivity in the callbacks, so the host must
	 * be that activity type.
	 */
	private Activity mActivity;
	private Button mEenter;
	private Bundle mBundle;
	// 提交服务器
	private String mName, mIdentity;// 姓名、身份证号
	// sp数据
	private LoginInfoDto info;// 获取界面跳转的应用参数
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
		View main_view = inflater.inflate(ResourcesUtil.getLayout("sdk_hd_dialog_identity_succeed_main"), container,
				false);

		initView(main_view);
		initData();
		initEvent();

		return main_view;
	}

	@Override
	protected void initView(View main_view) {

		mEenter = (Button) main_view
				.findViewById(ResourcesUtil.getId("hd_sdk_authentication_identity_succee_Button"));
	}

	@Override
	protected void initData() {
		mBundle = getArguments();
		// Arguments must hold a LoginInfoDto under "sp_user_info", or the next lines throw
		// NullPointerException.
		info = (LoginInfoDto) mBundle
				.getSerializable("sp_user_info");
		mUid = info.getUid();
		mToken = info.getToken();
	}

	@Override
	protected void initEvent() {
		mEenter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// mEenter is the only view with this listener, so every click starts token validation.
		tokenValidate(mUid, mToken);
	}

	/**
	 * The bundle must carry the "sp_user_info" entry that initData reads.
	 */
	public static HDCertificationSuccessFragment newInewInstance(Bundle bundle) {
		HDCertificationSuccessFragment fragment = new HDCertificationSuccessFragment();
		fragment.setArguments(bundle);
		fragment.setStyle(STYLE_NORMAL,
				ResourcesUtil.getStyle("hd_sdk_mian_dialog"));
		return fragment;
	}

	/**
	 * 在服务器验证token 校验token,获取token有效性（实名注册完成后）
	 */
	private void tokenValidate(String uid, String token) {

		// Success delivers a fresh LoginInfoDto from the server instead of reusing the one in the
		// arguments.
		HDHttpRequest.tokenValidate(mActivity, uid, token,

		new HDHttpRequest.OnRequestListener<LoginInfoDto>() {

			@Override
			public void onSuccess(int statCode, LoginInfoDto info) {
				HDLog.d("=====suc====" + statCode);
				((HDMainDialogFragmentActivity)mActivity).hideLoadingDialogFragment();

				// Every value, including account type and attestation state, is taken from the
				// server response, so the listener receives the validated values rather than the
				// stored ones.
				String uid = info.getUid();
				String token = info.getToken();
				String account = info.getUsername();
				String nickName = info.getNickname();
				String phone = info.getPhone();
				String age = info.getAge();
				String name = info.getName();
				int accountType = info.getType();
				int certificationState = info.getAttestation();

				HDOfficialMobile
						.getInstance()
						.mHDLoginListener
						.onSuccess(mActivity, account, uid, token,
								nickName, phone, accountType,
								certificationState, age, name);

			}

			@Override
			public void onStart() {
				HDLog.d("=====strt====");
				((HDMainDialogFragmentActivity)mActivity).showLoadingDialogFragment("", new HDLoadingDialogFragment.TimeOutListener() {
					
					@Override
					public void dismiss() {
						
					}
				});
			}

			@Override
			public void onFailed(int statCode, String content) {
				// Only status code -1 shows the message. Any other failure code just hides the
				// loading dialog and returns, leaving this dialog open.
				HDLog.d("=====fail====" + statCode);
				((HDMainDialogFragmentActivity)mActivity).hideLoadingDialogFragment();
				// 校验失败时提示错误信息
				if (statCode == -1) {
					HDLog.d("=====HDProtocolContants.fail====" + statCode);
					Toast.makeText(mActivity, content, Toast.LENGTH_SHORT)
							.show();
				} else {
					return;
				}

			}
		});

	}


	/**
	 * Sends mName and mIdentity for attestation. On success the host switches to HDWebFragment
	 * with the same arguments; on failure the server's message is shown.
	 */
	private void submitInfo() {
		HDHttpRequest.nameAttestation(mActivity, mUid, mToken, mName,
				mIdentity, new HDHttpRequest.OnRequestListener<String>() {
					@Override
					public void onStart() {
						((HDMainDialogFragmentActivity)mActivity).showLoadingDialogFragment("", new HDLoadingDialogFragment.TimeOutListener() {
							
							@Override
							public void dismiss() {
								
							}
						});
					}

					@Override
					public void onSuccess(int statCode, String info) {
						((HDMainDialogFragmentActivity)mActivity).hideLoadingDialogFragment();
						((HDMainDialogFragmentActivity)mActivity).changeDialogFragment("HDWebFragment", mBundle);
					}
	
					@Override
					public void onFailed(int statCode, String content) {
	
						((HDMainDialogFragmentActivity)mActivity).hideLoadingDialogFragment();
						Toast.makeText(mActivity, content,
								Toast.LENGTH_SHORT).show();
					}
				});
	
	}
}
