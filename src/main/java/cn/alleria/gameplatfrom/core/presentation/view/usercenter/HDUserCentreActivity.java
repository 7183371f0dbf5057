/*
 * Hosts the user-centre dialog fragments and the loading dialog they share. initData takes the
 * intent extras as the common arguments, opens HDDBMaster on "game_sdk.db", and shows the home
 * dialog. Other screens ask for one another by name through changeDialogFragment, which posts to
 * the main looper and adds a new dialog fragment on each call. As the home fragment's listener,
 * close() and logout() both finish the activity.
 */
package cn.alleria.gameplatfrom.core.presentation.view.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.alleria.gameplatfrom.core.module.db.HDDBMaster;
import android.support.v4.app.FragmentManager;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDLoadingDialogFragment;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseActivity;
import cn.alleria.gameplatfrom.core.presentation.view.pay.HDWebFragment;

public class HDUserCentreActivity extends BaseActivity implements
		HDHomeFragment.HDHomepageFragmentListener {

	private HDHomeFragment hdHomeFragment = null;
	private HDChangePasswordFragment hdChangePasswordFragment = null;
	private HDChangeBingingPhoneFragment hdCBindingPhoneFragment = null;
	private HDPayOrderListFragment hdPayOrderListFragment = null;
	private HDWebFragment mHDWebFragmet = null;
	private HDBingingFragment mHDBingingFragment = null;
	/**
	 * Intent extras, passed as arguments to the first home dialog.
	 */
	private Bundle mBundle;

	private FragmentManager mFragmentManager;

	private HDLoadingDialogFragment mHLoadingDialogFragment;
	private HDDBMaster mHDDBMaster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		mBundle = getIntent().getExtras();
		// Exposed through getDBMaster.
		mHDDBMaster = new HDDBMaster(this, "game_sdk.db");
		mFragmentManager = getSupportFragmentManager();
		changeDialogFragment("HDHomeFragment", mBundle);
	}
	
	public HDDBMaster getDBMaster(){
		return mHDDBMaster;
	}
	
	@Override
	protected void initEvent() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Each call builds and adds a new loading fragment and keeps only the newest one.
	 * hideLoadingDialogFragment acts on that newest one, so it needs an earlier show.
	 */
	public void showLoadingDialogFragment(String msg,
			HDLoadingDialogFragment.TimeOutListener listener) {
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);
		mHLoadingDialogFragment = HDLoadingDialogFragment.newInewInstance(bundle);
		mHLoadingDialogFragment.setMessage(msg);
		mHLoadingDialogFragment.setTimeOutListener(listener);
		// commitAllowingStateLoss lets this run even after the activity has saved its state,
		// though the added dialog can be lost on restore.
		getSupportFragmentManager().beginTransaction()
				.add(mHLoadingDialogFragment, "CYMGLoadingDialogFragment")
				.commitAllowingStateLoss();
	}

	public void hideLoadingDialogFragment() {
		mHLoadingDialogFragment.dismissDialog();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}
	
	/**
	 * 回退
	 */
	private void goBack() {
		// changeDialogFragment adds no back-stack entries, so for those screens the count stays 0
		// and Back finishes the activity.
		if (mFragmentManager.getBackStackEntryCount() == 0) {
			finish();
		} else {
			mFragmentManager.popBackStack();
		}
	}

	/**
	 * 切换fragment
	 * 
	 * @param target
	 *            切换的fragment标识
	 */
	void changeDialogFragment(final String target, final Bundle bundle) {
		// Posting to the main looper lets this be called from any thread. The fragment is added
		// only after the current call returns. Every call adds a new instance, even when one with
		// the same tag is already showing, and an unknown target does nothing.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (target.equals("HDHomeFragment")) {
					// The same bundle is set by newInewInstance and again on the next line, so the
					// fragment sees exactly the caller's bundle.
					hdHomeFragment = HDHomeFragment.newInewInstance(bundle);
					hdHomeFragment.setArguments(bundle);
					getSupportFragmentManager().beginTransaction()
							.add(hdHomeFragment, "HDHomeFragment")
							.commitAllowingStateLoss();
				} else if (target.equals("HDChangePasswordFragment")) {
					hdChangePasswordFragment = HDChangePasswordFragment
							.newInewInstance(bundle);
					hdChangePasswordFragment.setArguments(bundle);
					getSupportFragmentManager().beginTransaction()
							.add(hdChangePasswordFragment,
									"HDChangePasswordFragment")
							.commitAllowingStateLoss();
				} else if (target.equals("HDChangeBingingPhoneFragment")) {
					hdCBindingPhoneFragment = HDChangeBingingPhoneFragment
							.newInewInstance(bundle);
					hdCBindingPhoneFragment.setArguments(bundle);
					getSupportFragmentManager().beginTransaction()
							.add(hdCBindingPhoneFragment,
									"HDChangeBingingPhoneFragment")
							.commitAllowingStateLoss();
				} else if (target.equals("HDPayOrderListFragment")) {
					hdPayOrderListFragment = HDPayOrderListFragment
							.newInewInstance(bundle);
					hdPayOrderListFragment.setArguments(bundle);
					getSupportFragmentManager().beginTransaction()
							.add(hdPayOrderListFragment,
									"HDPayOrderListFragment")
							.commitAllowingStateLoss();
				}else if(target.equals("HDWebFragment")){
					mHDWebFragmet = HDWebFragment
							.newInewInstance(bundle);
					mHDWebFragmet.setArguments(bundle);
					getSupportFragmentManager().beginTransaction()
							.add(mHDWebFragmet, "HDWebFragment")
							.commitAllowingStateLoss();
				}else if(target.equals("HDBingingFragment")){
					mHDBingingFragment = HDBingingFragment
							.newInewInstance(bundle);
					mHDBingingFragment.setArguments(bundle);
					getSupportFragmentManager().beginTransaction()
							.add(mHDBingingFragment, "HDBingingFragment")
							.commitAllowingStateLoss();
				}
			}
		});
	}

	@Override
	public void intoBindingPhone(Bundle bundle) {
	}

	@Override
	public void intoChangeNickName(Bundle bundle) {
	}

	@Override
	public void intoChangePassword(Bundle bundle) {
	}

	@Override
	public void intoPayList(Bundle bundle) {
	}

	@Override
	public void logout(Bundle bundle) {
		// Logs out with this activity as context, then ends the user centre.
		HDOfficialMobile.getInstance().logout(this);
		finish();
	}
	
	@Override
	public void close() {
		// Finishing the activity also removes every dialog fragment it added.
		finish();
	}
}
