/*
 * Shows the result screen after a payment attempt as a dialog fragment built from its arguments:
 * the type flag picks success or failure text, and uid, order and goods are kept for the result
 * report. Dismissing the dialog runs validatePayOrder through onDismiss. For a success it confirms
 * the order over HTTP, reports the outcome through HDCallbackHelper and finishes the host; for any
 * other type it just finishes the host. The host must be an HDPaymentActivity, since the loading
 * dialog, the web screen and finishing are all reached through casts to it.
 */
package cn.alleria.gameplatfrom.core.presentation.view.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.GoodsDto;
import cn.alleria.gameplatfrom.core.presentation.model.OrderDto;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDCallbackHelper;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDLoadingDialogFragment;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SystemUtils;

/**
 * 支付成功界面
 */
public class HDPaymentSuccessFragment extends BaseDialogFragment implements
		android.view.View.OnClickListener, DialogInterface.OnDismissListener {
	/**
	 * 0:支付失败，1:支付成功
	 */
	public static final int FAILED = 0;
	public static final int SUCCESS = 1;
	private Activity mActivity;
	private String mUidStr;
	private View mTitle;
	private Button mBackGameBtn;
	private TextView mTitleName;
	private TextView mServiceBtn;
	private Bundle mBundle;
	private String mOrderStr;
	private TextView mtextTv;
	private int mType;
	private GoodsDto mGoodsItem;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil
				.getLayout("sdk_hd_dialog_pay_succeed_mian"), container, false);
		initView(view);
		initData();
		initEvent();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// mActivity is set in onAttach, which runs before onResume, so the keyboard is hidden for
		// the attached activity.
		SystemUtils.dissmisSoftInput(mActivity);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView(View view) {
		mBackGameBtn = (Button) view.findViewById(ResourcesUtil.getId("hd_sdk_pay_centre_succeed_back_Button"));
		mtextTv=(TextView)view.findViewById(ResourcesUtil.getId("hd_sdk_pay_centre_succeed_text_TextView"));
		mServiceBtn=(TextView)view.findViewById(ResourcesUtil.getId("hd_sdk_pay_home_service_Btn"));
	}

	@Override
	protected void initData() {
		// Arguments must hold type, uid and a non-null goodsorder OrderDto, because getOrderid is
		// called on it directly; goodsitem is passed to the result report as read.
		mBundle=getArguments();
		mType=mBundle.getInt("type");
		HDLog.e("mType======"+mType);
		// Any type other than SUCCESS (1), including a missing key that reads as 0, shows the
		// failure text.
		if (mType==SUCCESS) {
			mtextTv.setText(ResourcesUtil.getString("hd_sdk_pay_main_str_10"));
		} else {
			mtextTv.setText(ResourcesUtil.getString("hd_sdk_pay_main_str_11"));
		}
		mUidStr=mBundle.getString("uid");
		OrderDto morder=(OrderDto) mBundle.getSerializable("goodsorder");
		mOrderStr=morder.getOrderid();
		mGoodsItem=(GoodsDto) mBundle.getSerializable("goodsitem");
		
	}

	@Override
	protected void initEvent() {
		mBackGameBtn.setOnClickListener(this);
		mServiceBtn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() ==ResourcesUtil.getId("hd_sdk_user_centre_title_back")) {
			validatePayOrder();
		}
		
		else if (v.getId() == ResourcesUtil.getId("hd_sdk_pay_home_service_Btn")) {
			Bundle bundle=new Bundle();
			// The web fragment gets only the page code; opening it through the host posts the
			// switch to the main thread.
			bundle.putString("key_url_code", "n_service.html");
			((HDPaymentActivity)mActivity).changeFragment("HDWebFragment",bundle);
			
		}
		else if (v.getId() == ResourcesUtil.getId("hd_sdk_pay_centre_succeed_back_Button")) {
			// Dismissing fires onDismiss, which runs validatePayOrder, so this button also
			// confirms the order and closes the host.
			dismiss();
		}
	}

	public static HDPaymentSuccessFragment newInewInstance(Bundle bundle) {
		HDPaymentSuccessFragment fragment = new HDPaymentSuccessFragment();
		fragment.setArguments(bundle);
		// setStyle has to be called before the dialog is created, which is why it is set here in
		// the factory.
		fragment.setStyle(STYLE_NORMAL,ResourcesUtil.getStyle("hd_sdk_mian_dialog"));
		return fragment;
	}


	/**
	 * Example: with type 1, the request's onStart shows an empty loading dialog, and then
	 * onSuccess or onFailed hides it, reports pay result 1 or -1 under code 103 with uid, order id
	 * and goods, and finishes the host. With type 0, it finishes at once and sends no report.
	 */
	private void validatePayOrder() {
		if (mType==1) {
			HDHttpRequest.validatePayOrder(mActivity, mUidStr, mOrderStr, new HDHttpRequest.OnRequestListener<String>() {
				
				@Override
				public void onSuccess(int statusCode, String model) {
					HDLog.e("onSuccess======");
					((HDPaymentActivity)mActivity).hideLoadingDialogFragment();
					HDCallbackHelper.callbackResult(mActivity, HDCallbackHelper.getPayResult(103, 1, mUidStr, mOrderStr, mGoodsItem));
					((HDPaymentActivity)mActivity).finish();
				}
				
				@Override
				public void onStart() {
					HDLog.e("onStart======");
					((HDPaymentActivity)mActivity).showLoadingDialogFragment("", new HDLoadingDialogFragment.TimeOutListener() {
						
						@Override
						public void dismiss() {
							
						}
					});
				}
				
				@Override
				public void onFailed(int statusCode, String content) {
					HDLog.e("onFailed======");
					((HDPaymentActivity)mActivity).hideLoadingDialogFragment();
					HDCallbackHelper.callbackResult(mActivity, HDCallbackHelper.getPayResult(103, -1, mUidStr, mOrderStr, mGoodsItem));
					((HDPaymentActivity)mActivity).finish();
				}
			});
			
		}else {
			((HDPaymentActivity)mActivity).finish();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		HDLog.e("onDismiss======");
		super.onDismiss(dialog);
		// Every dismissal of the dialog lands here, so the back button and any other way the
		// dialog closes share the same check and report path.
		validatePayOrder();
	}

}
