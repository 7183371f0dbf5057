/*
 * Hosts the payment flow as an activity that shows no layout of its own and instead adds payment
 * screens as fragments by tag. initData reads the launch extras and, for pay method 10001,
 * requests the mode fragment through changeFragment, which fragments also call to open the
 * success, web or ticket screens. Fragments call back into the activity for the loading dialog and
 * for goback, which finishes the activity once the fragment back stack is empty.
 */
package cn.alleria.gameplatfrom.core.presentation.view.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.alleria.gameplatfrom.core.presentation.view.account.HDLoadingDialogFragment;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.presentation.view.base.BasePayActivity;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

/**
 * 支付中间页
 */
public class HDPaymentActivity extends BasePayActivity implements
        android.view.View.OnClickListener,HDPaymentModeFragment.HDHDPaymentModeFragmentListener {

    private String mUID;
    private HDPaymentModeFragment paymentWayFragment;
	private HDPaymentSuccessFragment paymentSuccessFragment;
	private String mPrice;
	private Bundle mBundle;
	private boolean mIsLandScape;
	private HDWebFragment hdWebFragment;
	private HDPaymentTicketListFagment hdPaymentTicketListFagment;
    private BaseDialogFragment dialogFragment;

	/**
	 * Set by showLoadingDialogFragment and read by hideLoadingDialogFragment, so a hide has to
	 * follow a show on this activity.
	 */
	private HDLoadingDialogFragment mHLoadingDialogFragment;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		HDLog.i("HDPaymentActivity:onCreate");
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		HDLog.i("onDestroy");
		super.onDestroy();
	}


	@Override
	protected void initView() {
		HDLog.i("initView");
	}

	@Override
	protected void initData() {
		HDLog.i("initData");
		// getExtras returns null when the intent carries no extras, so the launcher has to pass a
		// bundle with uid, goodsprice and paymethod.
		mBundle=getIntent().getExtras();
		mUID=mBundle.getString("uid");
		mPrice=mBundle.getString("goodsprice");
		int type=mBundle.getInt("paymethod");
		// Only pay method 10001 opens a screen here; any other value leaves the activity empty
		// until a fragment is requested.
		if(type==10001){
			changeFragment("HDPaymentModeFragment", mBundle);
		}

	}

	@Override
	protected void initEvent() {

	}

	/**
	 * Finishes only when the back stack has no entries; otherwise it returns without popping
	 * anything.
	 */
	public void goback() {
		HDLog.e("===="+this.getSupportFragmentManager().getBackStackEntryCount());
		if (this.getSupportFragmentManager().getBackStackEntryCount()==0) {
			finish();
		}
	}

    /**
     * Does not call super, so goback fully replaces the default back handling.
     */
    @Override
    public void onBackPressed() {
	    HDLog.e("=========="+"onBackPressed"+"=========");
        goback();
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
            goback();
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	
	public void changeFragment(final String target,final Bundle bundle){
		
		// Posting to the main looper lets callers on any thread, such as network callbacks,
		// request a screen; the transaction runs on a later main-thread pass.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				
				// Each fragment is added by tag with no container and no back stack entry, and
				// commitAllowingStateLoss lets the commit go through even after state is saved; a
				// target that matches no branch is ignored.
				if(target.equals("HDPaymentModeFragment")){
					paymentWayFragment = HDPaymentModeFragment.newInewInstance(bundle);
					paymentWayFragment.setArguments(bundle);
					getSupportFragmentManager().beginTransaction().
					add(paymentWayFragment, "HDPaymentModeFragment").commitAllowingStateLoss();
				}else if(target.equals("HDPaymentSuccessFragment")){
					paymentSuccessFragment = HDPaymentSuccessFragment.newInewInstance(bundle);
					paymentSuccessFragment.setArguments(bundle);
					getSupportFragmentManager().beginTransaction().
					add(paymentSuccessFragment, "HDPaymentSuccessFragment").commitAllowingStateLoss();
                }else if(target.equals("HDWebFragment")){
					hdWebFragment = HDWebFragment.newInewInstance(bundle);
					getSupportFragmentManager().beginTransaction().
					add(hdWebFragment, "HDWebFragment").commitAllowingStateLoss();
                }else if(target.equals("HDPayTicketListFragment")){
					hdPaymentTicketListFagment = HDPaymentTicketListFagment.newInewInstance(bundle);
					getSupportFragmentManager().beginTransaction()
					.add(hdPaymentTicketListFagment, "HDPayTicketListFragment")
					.commitAllowingStateLoss();
                }

			}
		});
	}
	


	/**
	 * The message goes into both the arguments and setMessage; the dialog is added under its tag
	 * with no back stack entry.
	 */
	public void showLoadingDialogFragment(String msg,HDLoadingDialogFragment.TimeOutListener listener) {
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);
		mHLoadingDialogFragment = HDLoadingDialogFragment.newInewInstance(bundle);
		mHLoadingDialogFragment.setMessage(msg);
		mHLoadingDialogFragment.setTimeOutListener(listener);
		getSupportFragmentManager().beginTransaction()
		                           .add(mHLoadingDialogFragment,"CYMGLoadingDialogFragment").commitAllowingStateLoss();
		}
	
	public void hideLoadingDialogFragment() {
		mHLoadingDialogFragment.dismissDialog();
	}

	/**
	 * 中间页叉掉，返回到调用界面
	 */
	@Override
	public void back() {
		goback();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		HDLog.i("onActivityResult=" + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
