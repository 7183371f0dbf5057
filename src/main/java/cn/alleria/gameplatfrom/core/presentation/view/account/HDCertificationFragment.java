/*
 * Handles real-name certification. It takes the uid and token from the LoginInfoDto under
 * "sp_user_info" and checks that the name and identity fields are not empty. It then sends them
 * with HDHttpRequest.nameAttestation while the hosting HDMainDialogFragmentActivity shows a
 * loading dialog. On success the host switches to HDCertificationSuccessFragment with the same
 * arguments bundle; on failure the server's message is shown.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.NetWorkUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

/**
 * @ClassName: HDCertificationFragment
 * @Description: 实名认证fragment
 */
public class HDCertificationFragment extends BaseDialogFragment implements
		View.OnClickListener {
	/**
	 * Set in onAttach; the request callbacks cast it to HDMainDialogFragmentActivity, so the host
	 * must be that type.
	 */
	private Activity mActivity;
	private EditText mNameEdt,mIdentityEdt;
	private Button mSubmit;
	private Bundle mBundle;
	// 提交服务器
	private String mName,mIdentity;// 姓名、身份证号
	// sp数据
	private LoginInfoDto info;// 获取界面跳转的应用参数
	private String mUid;// 用户ID
	private String mToken;// 用户验证
    private ImageButton mBack;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View main_view = inflater.inflate(
				ResourcesUtil.getLayout("sdk_hd_dialog_identity_main"), container, false);

		// initView must run before initEvent, which registers listeners on the views it found.
		initView(main_view);
		initData();
		initEvent();

		return main_view;
	}

	@Override
	protected void initView(View main_view) {

		mNameEdt = (EditText) main_view
				.findViewById(ResourcesUtil.getId("hd_sdk_authentication_name_EditText"));
		mIdentityEdt = (EditText) main_view
				.findViewById(ResourcesUtil.getId("hd_sdk_authentication_identity_EditText"));
		mSubmit = (Button) main_view
				.findViewById(ResourcesUtil.getId("hd_sdk_authentication_identity_commit_Button"));
		mBack = (ImageButton) main_view
				.findViewById(ResourcesUtil.getId("hd_sdk_dialog_identity_back_btn"));
		
		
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
		mSubmit.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only mSubmit and mBack have this listener, so any click that isn't back is a submit.
		if(v.getId()==ResourcesUtil.getId("hd_sdk_dialog_identity_back_btn")){
			dismiss();
		}else{
			if(checknameET()){
				submitInfo();
			}
		}

	}

	/**
	 * The bundle must include the "sp_user_info" entry that initData reads.
	 */
	public static HDCertificationFragment newInewInstance(Bundle bundle) {
		HDCertificationFragment fragment = new HDCertificationFragment();
		fragment.setArguments(bundle);
		fragment.setStyle(STYLE_NORMAL,ResourcesUtil.getStyle( "hd_sdk_mian_dialog"));
		return fragment;
	}

	private void submitInfo() {
		// mName and mIdentity come from checknameET, which onClick runs right before this.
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

					// Forwarding mBundle passes on the same "sp_user_info" entry, which the
					// success fragment's initData needs.
					@Override
					public void onSuccess(int statCode, String info) {
						((HDMainDialogFragmentActivity)mActivity).hideLoadingDialogFragment();
						((HDMainDialogFragmentActivity)mActivity).changeDialogFragment("HDCertificationSuccessFragment", mBundle);
					}

					@Override
					public void onFailed(int statCode, String content) {

						((HDMainDialogFragmentActivity)mActivity).hideLoadingDialogFragment();
						Toast.makeText(mActivity, content,
								Toast.LENGTH_SHORT).show();
					}
				});

	}
	
	
	
	private boolean checknameET() {
		// Spaces are removed before the emptiness checks, so a field of only spaces counts as
		// empty.
		mName = mNameEdt.getText().toString().replace(" ", "");
		mIdentity = mIdentityEdt.getText().toString().replace(" ", "");
		if (TextUtils.isEmpty(mName)) {
			Toast.makeText(mActivity,ResourcesUtil. getString("sdk_hd_authentication_name_no_null"),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(mIdentity)) {
			Toast.makeText(mActivity, ResourcesUtil.getString("sdk_hd_authentication_identity_no_null"),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// Connectivity is checked last, so empty-field prompts still appear offline.
		if (!NetWorkUtils.isNetworkConnected(mActivity)) {
			Toast.makeText(mActivity, ResourcesUtil. getString("sdk_hd_error_common_net"),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

}
