/*
 * Hosts the login dialogs. On creation it opens the local account database and reads the saved
 * uid, then opens phone registration, opens the account switcher, or checks a stored token with
 * the server. All other dialogs are added through changeDialogFragment by string tag, and the
 * loading dialog is shown and hidden around network calls. A valid token leads either to the
 * certification dialog or to reporting the login through the global login listener. A failure with
 * code -1 returns the user to registration.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.module.db.HDAccDto;
import cn.alleria.gameplatfrom.core.module.db.HDDBMaster;
import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseActivity;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;

import java.util.List;

/**
 * 主DialogFragment
 * showDialog中的activity
 * 所有的登录界面都有这个activity来弹出
 *
 */
public class HDMainDialogFragmentActivity extends BaseActivity {

	private HDSwitchAccountDialogFragment hdSwitchAccountDialogFragment;
	private HDResgisrForPhoneFragment hdResgisrForPhoneFragment;
	private HDQuickIntoHintFragment hdQuickIntoHintFragment;
	private HDProtocolDialogFragment hdProtocolDialogFragment;
	private HDBingingFragment hdBingingFragment;
	private HDCertificationFragment hdCertificationFragment;
	private HDWebFragment hdWebFragment;
	private HDCertificationSuccessFragment hdCertificationSuccessFragment;
	/**
	 * The most recently shown loading dialog; hideLoadingDialogFragment acts on this one only.
	 */
	private HDLoadingDialogFragment mHLoadingDialogFragment;
	private Activity mActivity;

	private HDDBMaster mHDDBMaster;

	private String mUid;

	private String mNickName;

	public HDDBMaster getmHDDBMaster() {
		return mHDDBMaster;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {

		mActivity = this;
		mHDDBMaster = new HDDBMaster(this, "game_sdk.db");
		List<HDAccDto> list = mHDDBMaster.getAccList(-1);
		getUserSP(this);
		// With no stored accounts, the user goes straight to phone registration.
		if (list.isEmpty()) {
			HDLog.d("======main====" + "quick");
			changeDialogFragment("HDResgisrForPhoneFragment", null);

		} else {
			// Without a saved uid, the first stored account decides: state 1 means its token is
			// checked, and any other state opens the account switcher.
			if (TextUtils.isEmpty(mUid)) {
				if (list.get(0).getmState() == 1) {
					HDLog.d("======main====" + "uid" + mUid);
					String uid = list.get(0).getmUID();
					String token = list.get(0).getmToken();
					String acc = list.get(0).getmAcc();
					list.get(0).getmNickName();
					list.get(0).getmPhone();
					list.get(0).getmType();
					tokenValidate(uid, token, acc);
				} else {
					changeDialogFragment("HDSwitchAccountDialogFragment", null);
				}
			} else {
				// With a saved uid, the loop looks for an entry with that uid and state 1; the
				// first match is checked and ends the search. Example: saved uid "a" with entries
				// (b, state 1) and (a, state 0) finds no match, so the switcher opens.
				boolean validated = false;
				for (int i = 0; i < list.size(); i++) {
					if (mUid.equals(list.get(i).getmUID())) {
						if (list.get(i).getmState() == 1) {
							String uid = list.get(i).getmUID();
							String token = list.get(i).getmToken();
							String acc = list.get(i).getmAcc();
							list.get(i).getmNickName();
							list.get(i).getmPhone();
							list.get(0).getmType();
							HDLog.d("======main====" + "lis" + mUid);
							tokenValidate(uid, token, acc);
							validated = true;
							break;
						} 
					}
				}
				if (!validated) {
					changeDialogFragment("HDSwitchAccountDialogFragment", null);
				}
				
			}
		}
		
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	

	/**
	 * 把所有DialogFragment统一入口 tag 为各个Fragment的简写 bundle 为activity之间的跳转要传的值
	 * 
	 * @param tag
	 * @param bundle
	 */
	public void changeDialogFragment(final String tag, final Bundle bundle) {
		// Posted to the main looper so network callbacks on other threads may call it. Each tag
		// creates a fresh fragment and adds it under that same tag without removing earlier ones.
		// An unknown tag does nothing, and a null tag throws NullPointerException inside the
		// posted runnable.
		Handler handler=new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				HDLog.d("tag:" + tag);
				if (tag.equals("HDBingingFragment")) {
					hdBingingFragment = HDBingingFragment.newInewInstance(bundle);
					// commitAllowingStateLoss lets the transaction run even after the activity has
					// saved its state, though that saved state will not include the new dialog.
					getSupportFragmentManager().beginTransaction().add(hdBingingFragment, "HDBingingFragment")
							.commitAllowingStateLoss();
			
					} else if (tag.equals("HDProtocolDialogFragment")) {
					hdProtocolDialogFragment = HDProtocolDialogFragment.newInewInstance(bundle);
					getSupportFragmentManager().beginTransaction()
							.add(hdProtocolDialogFragment, "HDProtocolDialogFragment").commitAllowingStateLoss();
			
					} else if (tag.equals("HDResgisrForPhoneFragment")) {
					hdResgisrForPhoneFragment = HDResgisrForPhoneFragment.newInewInstance(bundle);
					getSupportFragmentManager().beginTransaction()
							.add(hdResgisrForPhoneFragment, "HDResgisrForPhoneFragment").commitAllowingStateLoss();
			
					} else if (tag.equals("HDQuickIntoHintFragment")) {
					hdQuickIntoHintFragment = HDQuickIntoHintFragment.newInewInstance(bundle);
					getSupportFragmentManager().beginTransaction().add(hdQuickIntoHintFragment, "HDQuickIntoHintFragment")
							.commitAllowingStateLoss();
			
					} else if (tag.equals("HDSwitchAccountDialogFragment")) {
					hdSwitchAccountDialogFragment = HDSwitchAccountDialogFragment.newInewInstance(bundle);
					getSupportFragmentManager().beginTransaction()
							.add(hdSwitchAccountDialogFragment, "HDSwitchAccountDialogFragment").commitAllowingStateLoss();
			
					} else if (tag.equals("HDCertificationFragment")) {
					hdCertificationFragment = HDCertificationFragment.newInewInstance(bundle);
					getSupportFragmentManager().beginTransaction()
							.add(hdCertificationFragment, "HDCertificationFragment").commitAllowingStateLoss();
			
					} else if (tag.equals("HDWebFragment")) {
					hdWebFragment = HDWebFragment.newInewInstance(bundle);
					getSupportFragmentManager().beginTransaction().add(hdWebFragment, "HDWebFragment")
							.commitAllowingStateLoss();
					} else if (tag.equals("HDCertificationSuccessFragment")) {
					hdCertificationSuccessFragment = HDCertificationSuccessFragment.newInewInstance(bundle);
					getSupportFragmentManager().beginTransaction()
							.add(hdCertificationSuccessFragment, "HDCertificationSuccessFragment").commitAllowingStateLoss();
			
					}
			
				}
			});
	}

	/**
	 * The message goes into the arguments, which is what the dialog shows. The listener is
	 * attached before the commit because the dialog starts its timeout only if a listener is
	 * present when its view is built.
	 */
	public void showLoadingDialogFragment(String msg, HDLoadingDialogFragment.TimeOutListener listener) {
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);
		mHLoadingDialogFragment = HDLoadingDialogFragment.newInewInstance(bundle);
		mHLoadingDialogFragment.setMessage(msg);
		mHLoadingDialogFragment.setTimeOutListener(listener);
		getSupportFragmentManager().beginTransaction().add(mHLoadingDialogFragment, "CYMGLoadingDialogFragment")
				.commitAllowingStateLoss();
	}

	public void hideLoadingDialogFragment() {
		// Must follow showLoadingDialogFragment, since it uses the field that method sets;
		// dismissDialog posts the actual dismissal to the main thread.
		mHLoadingDialogFragment.dismissDialog();
	}

	private void getUserSP(Context context) {
		// Reads the saved uid and nickname from shared preferences; an empty uid sends initView
		// down the first-account branch.
		mUid = SPUserInfoUtil.getUid(context);
		mNickName = SPUserInfoUtil.getNickName(context);
	}

	private void tokenValidate(final String uid, final String token,final String acc) {
		// Checks a stored token with the server; the callbacks drive the loading dialog and pick
		// the next screen.
		HDHttpRequest.tokenValidate(mActivity, uid, token, new HDHttpRequest.OnRequestListener<LoginInfoDto>() {

			@Override
			public void onStart() {
				// Shows a loading dialog with no text. If it times out after about 15 s, it closes
				// and this listener shows a short hint toast.
				HDLog.d("=====strt====");
				((HDMainDialogFragmentActivity) mActivity).showLoadingDialogFragment("", new HDLoadingDialogFragment.TimeOutListener() {

					@Override
					public void dismiss() {
						HDLog.d("=====loading ==dismiss==");
						Toast.makeText(mActivity, ResourcesUtil.getString("sdk_hd_dialog_hint_text"),
								Toast.LENGTH_SHORT).show();
					}
				});

			}

			@Override
			public void onSuccess(int statCode, LoginInfoDto info) {
				// Closes the loading dialog before the result decides the next screen.
				HDLog.d("=====suc====" + statCode);
				((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();
				String uid = info.getUid();
				String token = info.getToken();
				String account = info.getUsername();
				String nickname = info.getNickname();
				String phone = info.getPhone();
				String age = info.getAge();
				String name = info.getName();
				int type = info.getType();
				int attestation = info.getAttestation();

				String title = info.getNotice_title();
				// A null or empty notice title clears all three stored notice fields; otherwise
				// the title, content and stop date are stored together.
				if (title == null || "".equals(title)) {
					SPUserInfoUtil.setNoticeTitle(mActivity, "");
					SPUserInfoUtil.setNoticeContent(mActivity, "");
					SPUserInfoUtil.setNoticeTime(mActivity, "");
				}else{
					SPUserInfoUtil.setNoticeTitle(mActivity, title);
					SPUserInfoUtil.setNoticeContent(mActivity, info.getNotice_content());
					SPUserInfoUtil.setNoticeTime(mActivity, info.getNotice_stopdate());
				}

				// Attestation 0 opens the certification dialog, passing the full login info under
				// "sp_user_info". Any other value completes the login through the global login
				// listener, which must already be set on HDOfficialMobile.
				if (attestation == 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("sp_user_info", info);
					((HDMainDialogFragmentActivity) mActivity).changeDialogFragment("HDCertificationFragment", bundle);
				} else {

					HDOfficialMobile.getInstance().mHDLoginListener.onSuccess(mActivity, account, uid, token, nickname,
							phone, type, attestation, age, name);
				}
			}

			@Override
			public void onFailed(int statCode, String content) {
				HDLog.d("=====fail====" + statCode);
				((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();
				// Only code -1 changes screens: registration opens with the account prefilled and
				// a hint toast. Other failure codes just close the loading dialog.
				if (statCode == -1) {
					HDLog.d("=====HDProtocolContants.fail====" + statCode);
					Bundle bundle = new Bundle();
					bundle.putString("account", acc);
					((HDMainDialogFragmentActivity) mActivity).changeDialogFragment("HDResgisrForPhoneFragment", bundle);
					Toast.makeText(mActivity, ResourcesUtil.getString("hd_sdk_forget_password_str_6"),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
