/*
 * Shows the user-centre home dialog, filling its text views from values stored by SPUserInfoUtil
 * and turning each button click into a call on the hosting activity. The host is cast both to
 * HDUserCentreActivity and to HDHomepageFragmentListener, so it must be both. Other screens open
 * by name through changeDialogFragment, either with this fragment's own arguments or with a new
 * Bundle holding a "key_url_code" page. The account type read in initData sets the label of the
 * binding button and what a click on it does. Closing or dismissing this dialog finishes the host
 * activity.
 */
package cn.alleria.gameplatfrom.core.presentation.view.usercenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDLoadingDialogFragment;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;

public class HDHomeFragment extends BaseDialogFragment implements
		View.OnClickListener, DialogInterface.OnDismissListener {

	private ImageButton mCloseImgBtn = null;
	private Button mCPassWord = null;
	private Button mCBindingPhone = null;
	private Button mPayList = null;
	private Button mLogout = null;
	private TextView mName = null;
	private TextView mPhone = null;
	private TextView mStateTxt = null;
	private Bundle mBundle = null;
	/**
	 * Account type read in initData. 0 hides the change-password button and sends binding clicks
	 * to HDBingingFragment. Any other value shows the button and sends binding clicks through
	 * phoneRegister.
	 */
	private int type = 0;
	
	private TextView mServicebBtn = null;
	private TextView mHeipBtn = null;
	private Button mBingingBtn = null;
	private Button mChName = null;
	
	/**
	 * Host activity, set in onAttach. It serves as the Context for SPUserInfoUtil and Toast, and
	 * it is cast for navigation, so a host of another class throws ClassCastException on the first
	 * click.
	 */
	private Activity mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil
				.getLayout("sdk_hd_dialog_usercenter_main"), container, false);
		HDLog.e("===onCreateView===");
		// initView must run first, because initData and initEvent use the views it looks up.
		initView(view);
		initData();
		initEvent();
		return view;
	}

	@Override
	protected void initView(View view) {
		mCloseImgBtn = (ImageButton) view
				.findViewById(ResourcesUtil
						.getId("hd_sdk_user_centre_home_back_btn"));
		mCPassWord = (Button) view
				.findViewById(ResourcesUtil
						.getId("hd_sdk_user_centre_home_change_password_btn"));
		mCBindingPhone = (Button) view
				.findViewById(ResourcesUtil
						.getId("hd_sdk_user_centre_home_change_binging_btn"));
		mPayList = (Button) view
				.findViewById(ResourcesUtil
						.getId("hd_sdk_user_centre_home_pay_list_btn"));
		mName = (TextView) view.findViewById(ResourcesUtil
				.getId("hd_sdk_user_home_uid_TextView"));
		mPhone = (TextView) view.findViewById(ResourcesUtil
				.getId("hd_sdk_user_centre_phone_TextView"));
		mChName = (Button) view.findViewById(ResourcesUtil
				.getId("hd_sdk_user_centre_home_change_acc_btn"));
		mLogout = (Button) view.findViewById(ResourcesUtil
				.getId("hd_sdk_user_centre_home_Logout_btn"));
		mHeipBtn = (TextView) view.findViewById(ResourcesUtil
				.getId("hd_sdk_user_centre_home_help_btn"));
		mServicebBtn = (TextView) view.findViewById(ResourcesUtil
				.getId("hd_sdk_user_centre_home_service_btn"));
		mBingingBtn = (Button) view.findViewById(ResourcesUtil
				.getId("hd_sdk_user_centre_home_binging_btn"));
		mStateTxt = (TextView) view.findViewById(ResourcesUtil
				.getId("hd_sdk_user_centre_home_state_TextView"));
	}

	@Override
	public void onResume() {
		super.onResume();
		HDLog.e("===onResume===");
	}

	@Override
	protected void initData() {
		// Kept so it can be handed unchanged to the password, binding, pay-list and phone-binding
		// screens.
		mBundle = getArguments();
		String uid = SPUserInfoUtil.getUid(mContext);
		// A null or empty uid leaves the text the layout already holds. The phone check below
		// works the same way.
		if(uid != null && !"".equals(uid)){
			mName.setText(uid);
		}
		String phone = SPUserInfoUtil.getPhone(mContext);
		if(phone != null && !"".equals(phone)){
			mPhone.setText(phone);
		}
		SPUserInfoUtil.getUsername(mContext);
		// The stored username is shown in the state text view.
		String stateTxt = SPUserInfoUtil.getUsername(mContext);
		type = SPUserInfoUtil.getAccountType(mContext);
		mStateTxt.setText(stateTxt);
		if(type != 0){ //普通帐号
			mCPassWord.setVisibility(View.VISIBLE);
			mCBindingPhone.setText(ResourcesUtil.getString("sdk_hd_usercenter_main_8"));
		}else{
			mCPassWord.setVisibility(View.GONE);
			mCBindingPhone.setText(ResourcesUtil.getString("sdk_hd_usercenter_main_25"));
		}
	}

	@Override
	protected void initEvent() {
		mCloseImgBtn.setOnClickListener(this);
		mCPassWord.setOnClickListener(this);
		mCBindingPhone.setOnClickListener(this);
		mPayList.setOnClickListener(this);
		mLogout.setOnClickListener(this);
		mChName.setOnClickListener(this);
		mHeipBtn.setOnClickListener(this);
		mServicebBtn.setOnClickListener(this);
		mBingingBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Each branch looks up a resource id by name and compares it with the clicked view. A view
		// that matches none of them does nothing.
		if (v.getId() == ResourcesUtil
				.getId("hd_sdk_user_centre_home_back_btn")) { // 关闭
			((HDHomepageFragmentListener) mContext).close();
		} else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_user_centre_home_change_password_btn")) { // 修改密码
			((HDUserCentreActivity) mContext).changeDialogFragment(
					"HDChangePasswordFragment", mBundle);
		}else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_user_centre_home_change_binging_btn")) { // 绑定手机
			  // A nonzero type first requests an SMS and only opens the phone-change screen when
			  // that request succeeds. Type 0 opens the binding screen at once.
			  if(type != 0){
				  phoneRegister();
			  }else{
				  ((HDUserCentreActivity) mContext).changeDialogFragment(
							"HDBingingFragment", mBundle);
			  }
			
		}else if (v.getId() == ResourcesUtil  //充值记录
				.getId("hd_sdk_user_centre_home_pay_list_btn")) { 
			((HDUserCentreActivity) mContext).changeDialogFragment(
					"HDPayOrderListFragment", mBundle);
		}else if(v.getId() == ResourcesUtil  //切换账号
				.getId("hd_sdk_user_centre_home_change_acc_btn")){
			// The account switch runs before close(), because close() finishes the host activity.
			HDOfficialMobile.getInstance().switchName(mContext);
			((HDHomepageFragmentListener) mContext).close();
		} else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_user_centre_home_Logout_btn")) { // 注销
			// Logout is called with the activity as context, and then the whole user centre is
			// closed.
			HDOfficialMobile.getInstance().logout(mContext);
			((HDHomepageFragmentListener) mContext).close();
		}else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_user_centre_home_help_btn")) { 
			// The web screen gets a new Bundle holding only the page name under "key_url_code",
			// not this fragment's arguments. The two branches below do the same with other pages.
			Bundle bundle = new Bundle();
			bundle.putString("key_url_code", "n_faq.html");
			((HDUserCentreActivity) mContext).changeDialogFragment(
					"HDWebFragment", bundle);
		}else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_user_centre_home_service_btn")) { 
			Bundle bundle = new Bundle();
			bundle.putString("key_url_code", "n_service.html");
			((HDUserCentreActivity) mContext).changeDialogFragment(
					"HDWebFragment", bundle);
		}else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_user_centre_home_binging_btn")) { 
			Bundle bundle = new Bundle();
			bundle.putString("key_url_code", "n_invite.html");
			((HDUserCentreActivity) mContext).changeDialogFragment(
					"HDWebFragment", bundle);
		}
	}

	/**
	 * 实例化对象
	 */
	public static HDHomeFragment newInewInstance(Bundle bundle) {
		// Applies the user-centre dialog style. The activity also calls setArguments again with
		// the same bundle after this returns.
		HDHomeFragment fragment = new HDHomeFragment();
		fragment.setArguments(bundle);
		fragment.setStyle(STYLE_NORMAL, ResourcesUtil
				.getStyle("hd_sdk_mian_dialog"));
		return fragment;
	}

	/**
	 * Sends an SMS request for the stored uid, token and phone. onStart shows the activity's
	 * loading dialog. Success hides it and opens HDChangeBingingPhoneFragment with mBundle.
	 * Failure hides it and shows the server's content as a toast.
	 */
	private void phoneRegister() {
		String uid = SPUserInfoUtil.getUid(mContext);
		String token = SPUserInfoUtil.getToken(mContext);
		String phone = SPUserInfoUtil.getPhone(mContext);
		HDHttpRequest.phoneSendSMSNEW(mContext, uid, token, phone, "2",
				new HDHttpRequest.OnRequestListener<String>() {

					@Override
					public void onStart() {
						((HDUserCentreActivity) mContext)
								.showLoadingDialogFragment("",
										new HDLoadingDialogFragment.TimeOutListener() {
											// A loading-dialog timeout triggers no extra action
											// here.
											@Override
											public void dismiss() {

											}
										});
					}

					@Override
					public void onSuccess(int statCode, String info) {
						((HDUserCentreActivity) mContext).hideLoadingDialogFragment();
						((HDUserCentreActivity) mContext).changeDialogFragment(
								"HDChangeBingingPhoneFragment", mBundle);
					}

					@Override
					public void onFailed(int statCode, String content) {
						((HDUserCentreActivity) mContext).hideLoadingDialogFragment();
						// Shows the failure content from the request as it is, with no fallback
						// text.
						Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Dismissing this dialog, by the back button for example, ends the host activity as well,
		// not just this screen.
		mContext.finish();
	}
	
	/**
	 * Implemented by HDUserCentreActivity. Of these methods, this fragment calls only close().
	 */
	public interface HDHomepageFragmentListener {

		/**
		 * 进入绑定手机界面
		 */
		public void intoBindingPhone(Bundle bundle);

		/**
		 * 修改昵称
		 */
		public void intoChangeNickName(Bundle bundle);

		/**
		 * 修改密码
		 */
		public void intoChangePassword(Bundle bundle);

		/**
		 * 跳到充值记录界面
		 */
		public void intoPayList(Bundle bundle);

		/**
		 * 注销
		 */
		public void logout(Bundle bundle);

		/**
		 * 关闭
		 */
		public void close();
	}
}
