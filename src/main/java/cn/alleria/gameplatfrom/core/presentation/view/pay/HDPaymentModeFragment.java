/*
 * Shows the payment dialog for one order: it reads the order ID, user ID, goods name and price
 * from the fragment arguments, fetches the user's deduction tickets over HTTP, and displays the
 * original price, the ticket deduction and the amount still due. The HTTP success handler, the
 * ticket-selection callback registered through CallBackUtil and the OK click handler all share
 * mGoosprice, mTicketprice and mTicketids. Whichever of them ran last decides what is charged. On
 * OK the arguments bundle gets the pay type, ticket IDs and amounts and goes to
 * HDOfficialMobile.openPayPlatfrom; when a payment-mode class is created by reflection, its doPay
 * finishes the payment. Dismissing the dialog finishes the hosting activity.
 */
package cn.alleria.gameplatfrom.core.presentation.view.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.module.pay.HDPaymentMode;
import cn.alleria.gameplatfrom.core.module.pay.HDPaymentModeEntity;
import cn.alleria.gameplatfrom.core.presentation.model.TicketDto;
import cn.alleria.gameplatfrom.core.presentation.model.TicketListDto;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDLoadingDialogFragment;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.AppInfoUtils;
import cn.alleria.gameplatfrom.core.utils.CallBackUtil;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.JsonAPI;
import cn.alleria.gameplatfrom.core.utils.MyToast;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;
import cn.alleria.gameplatfrom.core.utils.SystemUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HDPaymentModeFragment extends BaseDialogFragment implements View.OnClickListener , DialogInterface.OnDismissListener {

	public interface HDHDPaymentModeFragmentListener {
		public void back();
	}

	/**
	 * Receives the ticket choice: the chosen tickets first, then the full list, which is stored
	 * and handed back to the ticket list screen on its next opening.
	 */
	public interface CallBackDate {
		public void backdate(ArrayList<TicketListDto> mSelectlist ,ArrayList<TicketListDto> ticketlistold);
	}

	private ImageButton mBackImgBtn;
	private ImageButton mmTicketBtnGO;

	private TextView mTicketPrice; //抵扣后的价格
	private TextView mTickeInfo; //抵扣券说明文字
	private TextView mGoodsPriceTv; // 抵扣前的价格

	private RelativeLayout mTicketBtn;
	private ImageView mAlipayBtn;
	private ImageView mWeichatBtn;
	
	private RelativeLayout mAlipayRelat;
	private RelativeLayout mWeichatRelat;

	private LinearLayout mOk;

	private TextView mPriceActual; //实际支付多少
	private TextView mTicketNum; //抵扣券数量
	private TextView mPricesymbol;
	private TextView mBtnPrice;
	private TextView mGoodsNameTv; //商品名称
	

	private String mUID;
	private String mToken;
	private String mCurrentOrderID;// 订单ID
	private Bundle mBundle;
	/**
	 * Selected payment option, 0 or 1, set by the radio and row clicks in onClick; it defaults to
	 * 0.
	 */
	private int paystate = 0;
	private boolean mIsLandScape;
	private String mGoosprice; //原商品价格
	private String mTicketids; //抵扣券的IDs

	/**
	 * Can exceed the goods price; the shown due amount is then 0.00 and OK takes the
	 * full-deduction branch.
	 */
	private double mTicketprice; //抵扣券抵扣的价格
	private double mPoneyprice; //最终需要支付的金额

	private String ticketFormat ; //抵扣券格式字符串

	/**
	 * Sent as "noticket" to the ticket list screen; only the ticket callback changes it, so before
	 * any selection it stays 0.
	 */
	private int noTicketState = 0; //0 拥有抵扣券 1没有抵扣券

	private Activity mActivity;
	
	/**
	 * Static, so every instance of this fragment shares it and it outlives the fragment; it holds
	 * the result of SystemUtils.clone on the fetched list.
	 */
	public static ArrayList<TicketListDto> mTicketlistold = new ArrayList<TicketListDto>();
	/**
	 * Replaced by the HTTP result and again by each ticket callback; passed as "ticket_info" to
	 * the ticket list screen.
	 */
	ArrayList<TicketListDto> mTicketlist = new ArrayList<TicketListDto>();

	public void onStart() {
		super.onStart();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the HTTP and payment callbacks, which use it instead of getActivity(); it is
		// also cast to HDPaymentActivity, so the host must be one.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayout("sdk_hd_dialog_pay_main"),
				container, false);
		// initView must run first because initData sets text on the views it looks up.
		initView(view); //初始化UI
		initData();
		initEvent();
		return view;
	}

	@Override
	protected void initView(View view) {
		mBackImgBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("hd_sdk_pay_main_back_btn"));
		mTicketNum = (TextView) view.findViewById(ResourcesUtil.getId("sdk_hd_pay_main_ticket_number"));

		// Used with String.format and a single int ticket count wherever the count is shown.
		ticketFormat  = getResources().getString(ResourcesUtil.getString("sdk_hd_pay_main_str_13"));
		
		mTicketBtn = (RelativeLayout) view.findViewById(ResourcesUtil.getId("sdk_hd_pay_main_ticket_btn"));

		mmTicketBtnGO = (ImageButton) view.findViewById(ResourcesUtil.getId("hd_sdk_pay_main_ticket_go_btn"));

		mTicketPrice = (TextView) view.findViewById(ResourcesUtil.getId("sdk_hd_pay_main_ticket_price"));
		mTickeInfo = (TextView) view.findViewById(ResourcesUtil.getId("sdk_hd_pay_main_info_text"));

		mGoodsPriceTv = (TextView) view.findViewById(ResourcesUtil.getId("hd_sdk_pay_home_goods_price_TextView"));
		
		mAlipayBtn = (ImageView) view.findViewById(ResourcesUtil.getId("sdk_hd_pay_main_alipay_radioButton"));
		mWeichatBtn = (ImageView) view.findViewById(ResourcesUtil.getId("sdk_hd_pay_main_weichat_radioButton"));

		mOk = (LinearLayout) view.findViewById(ResourcesUtil.getId("sdk_hd_pay_main_ok_btn"));

		mPriceActual = (TextView) view.findViewById(ResourcesUtil.getId("hd_sdk_pay_home_goods_price_actual_TextView"));
		mPricesymbol = (TextView) view.findViewById(ResourcesUtil.getId("sdk_hd_pay_main_ticket_price_Y"));
		mBtnPrice = (TextView) view.findViewById(ResourcesUtil.getId("sdk_hd_pay_main_ok_btn_price"));
		
		mAlipayRelat = (RelativeLayout) view.findViewById(ResourcesUtil.getId("sdk_hd_pay_main_ticket_pay_alipay_relat"));
		mWeichatRelat = (RelativeLayout) view.findViewById(ResourcesUtil.getId("sdk_hd_pay_main_ticket_pay_weichat_relat"));

		mGoodsNameTv = (TextView) view.findViewById(ResourcesUtil.getId("hd_sdk_pay_home_goods_name_TextView"));
	}


	@Override
	protected void initData() {
		// The arguments must be present and carry "goodsorder", "uid" and "goodsprice", with
		// "goodsname" optional; onClick later writes the payment keys into this same bundle.
		mBundle = this.getArguments();
	
		mCurrentOrderID = mBundle.getString("goodsorder"); 
		mUID= mBundle.getString("uid"); 

		mToken = SPUserInfoUtil.getToken(mActivity);

		// mTicketprice is still 0.0 here, so the due amount shown equals the rounded goods price.
		WidgetBindData(); // 抵扣券列表未取到时也按原价支付
		// Asynchronous; its success handler overwrites the ticket fields and calls WidgetBindData
		// again with the server's default deduction.
		getTicketList(mUID,mBundle.getString("goodsprice"),mToken);

		// The ticket list screen reports the user's choice through this callback, which recomputes
		// the deduction, the due amount and mTicketids from the chosen tickets.
		CallBackUtil.setCallBack(new CallBackDate() {
			
			@Override
			public void backdate(ArrayList<TicketListDto> mSelectlist ,ArrayList<TicketListDto> info) {
				mTicketlist = info;
				if(mSelectlist.size() > 0){
					mTicketPrice.setVisibility(View.VISIBLE);
					mPricesymbol.setVisibility(View.VISIBLE);

					// With a single ticket, its money is the deduction and its ID alone becomes
					// mTicketids; goods 30 and a 10 ticket show 10 deducted and 20 due.
					if(mSelectlist.size() == 1){
						TicketListDto minfo = mSelectlist.get(0);
						
						mTicketprice = minfo.getMoney(); // 抵扣券的金额
						// A ticket worth more than the goods shows 0.00 due without updating
						// mPoneyprice; onClick recomputes that amount anyway.
						if(mTicketprice > Double.valueOf(mGoosprice)){
							mPriceActual.setText("0.00");
							mBtnPrice.setText("0.00");
						}else{
							mPoneyprice = (Double.valueOf(mGoosprice) - mTicketprice);
							mPriceActual.setText(""+SystemUtils.round(mPoneyprice, 2));
							mBtnPrice.setText(""+SystemUtils.round(mPoneyprice, 2));
						}


						String ticketNumText = String.format(ticketFormat,1);
						// The displayed deduction is capped at the goods price: goods 8 with a 10
						// ticket shows 8, while mTicketprice keeps 10.
						if(mTicketprice > Double.valueOf(mGoosprice)){
							mTicketPrice.setText(""+SystemUtils.round(Double.valueOf(mGoosprice), 2));
						}else{
							mTicketPrice.setText(""+SystemUtils.round(mTicketprice, 2));//抵扣的钱数
						}

						mTicketNum.setText(ticketNumText); // 1 张 可用抵扣券

						mTicketids =  ""+minfo.getId(); //选中的抵扣券 ID
					}else{
						// For several tickets, the amounts are summed and the IDs are joined, each
						// followed by a comma: tickets 3 and 7 worth 5 and 4 give mTicketprice 9
						// and mTicketids "3,7,".
						StringBuffer buffer = new StringBuffer();
						mTicketprice = 0.0;
						for(int j=0; j<mSelectlist.size(); j++){
							mTicketprice = mTicketprice + mSelectlist.get(j).getMoney();
							buffer.append(mSelectlist.get(j).getId()+",");
						}
						String ticketNumText = String.format(ticketFormat,mSelectlist.size());
						if(mTicketprice > Double.valueOf(mGoosprice)){
							mTicketPrice.setText(SystemUtils.round(Double.valueOf(mGoosprice), 2));
						}else{
							mTicketPrice.setText(SystemUtils.round(mTicketprice, 2));//抵扣的钱数
						}
						if(mTicketprice > Double.valueOf(mGoosprice)){
							mPriceActual.setText("0.00");
							mBtnPrice.setText("0.00");
						}else{
							mPoneyprice = (Double.valueOf(mGoosprice) - mTicketprice);
							mPriceActual.setText(""+SystemUtils.round(mPoneyprice, 2));
							mBtnPrice.setText(""+SystemUtils.round(mPoneyprice, 2));
						}
						
						mTicketNum.setText(ticketNumText);

						mTicketids =  buffer.toString();
					}
							
					noTicketState = 0;
				}else{
					// No ticket chosen: clearing the paint flags removes the strike-through set in
					// getTicketList, and the full goods price becomes due with empty ticket IDs.
					mGoodsPriceTv.getPaint().setFlags(0);
					mGoodsPriceTv.invalidate();
					mTicketPrice.setVisibility(View.GONE);
					mPricesymbol.setVisibility(View.GONE);
					
					String ticketNumText = String.format(ticketFormat,0);
					mTicketNum.setText(ticketNumText);

					mTicketprice = 0.0;
					mTicketids =  "";

					mPriceActual.setText(SystemUtils.round(Double.valueOf(mGoosprice), 2));
					mBtnPrice.setText(SystemUtils.round(Double.valueOf(mGoosprice), 2));
					noTicketState = 1;
				}
      } 
		});
	}

	/**
	 * Shows the goods name and price from the arguments and the due amount, goods price minus
	 * mTicketprice, or 0.00 when the deduction is larger. It runs before and after the ticket
	 * request. An empty "goodsprice" skips the whole price part.
	 */
	private void WidgetBindData() {
		if (!TextUtils.isEmpty(mBundle.getString("goodsname"))) {
			mGoodsNameTv.setText(mBundle.getString("goodsname"));
		}
		if (!TextUtils.isEmpty(mBundle.getString("goodsprice"))) {
			mGoosprice = mBundle.getString("goodsprice");
			mGoodsPriceTv.setText(""+SystemUtils.round(Double.valueOf(mGoosprice), 2));

			// Goods 20 with deduction 5 shows 15 due; deduction 25 shows 0.00.
			if(mTicketprice > Double.valueOf(mGoosprice)){
				mPriceActual.setText("0.00");
				mBtnPrice.setText("0.00");
			}else{
				mPoneyprice = (Double.valueOf(mGoosprice) - mTicketprice);
				mPriceActual.setText(""+SystemUtils.round(mPoneyprice, 2));
				mBtnPrice.setText(""+SystemUtils.round(mPoneyprice, 2));
			}
					
		}
	}


	/**
	 * The whole rows of both payment options and both ticket views also route to onClick, which
	 * dispatches on view ID.
	 */
	protected void initEvent() {
		mBackImgBtn.setOnClickListener(this);
		mTicketBtn.setOnClickListener(this);
		mAlipayBtn.setOnClickListener(this);
		mWeichatBtn.setOnClickListener(this);
		mOk.setOnClickListener(this);

		mmTicketBtnGO.setOnClickListener(this);

		mAlipayRelat.setOnClickListener(this);
		mWeichatRelat.setOnClickListener(this);

	}

	/**
	 * Attaches the arguments bundle and a no-title dialog style from resources; the bundle must
	 * carry the keys read in initData.
	 */
	public static HDPaymentModeFragment newInewInstance(Bundle bundle) {

		HDPaymentModeFragment fragment = new HDPaymentModeFragment();
		fragment.setArguments(bundle);
		fragment.setStyle(STYLE_NO_TITLE,ResourcesUtil.getStyle("sdk_hd_pay_mian_dialog"));
		return fragment;
	}


	/**
	 * Colors the text after the first full-width colon and sets it to 20dp; without that colon
	 * indexOf gives -1, so both spans cover the whole string.
	 */
	private SpannableString initSString(String text,int colorId) {
		SpannableString sstr = new SpannableString(text);
		ForegroundColorSpan span= new ForegroundColorSpan(mActivity.getResources().getColor(colorId));
		sstr.setSpan(span, text.indexOf("：")+1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
	    AbsoluteSizeSpan ass = new  AbsoluteSizeSpan(20, true); 
		sstr.setSpan(ass, text.indexOf("：")+1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return sstr;
	}

	/**
	 * View IDs are resolved by name on every click; the back button dismisses, and onDismiss then
	 * finishes the activity.
	 */
	public void onClick(View v) {

		if (v.getId() == ResourcesUtil.getId("hd_sdk_pay_main_back_btn")) { // 关闭
			dismiss();
		}else if (v.getId() == ResourcesUtil.getId("sdk_hd_pay_main_alipay_radioButton") || 
				v.getId() == ResourcesUtil.getId("sdk_hd_pay_main_ticket_pay_alipay_relat")) { // 选择支付宝
			paystate = 0;
			mAlipayBtn.setBackgroundResource(ResourcesUtil.getDrawable("sdk_hd_radiobutton_p"));
			mWeichatBtn.setBackgroundResource(ResourcesUtil.getDrawable("sdk_hd_radiobutton_n"));
		}else if(v.getId() == ResourcesUtil.getId("sdk_hd_pay_main_weichat_radioButton") 
				|| v.getId() == ResourcesUtil.getId("sdk_hd_pay_main_ticket_pay_weichat_relat") ){ // 选择微信
			paystate = 1;
			mAlipayBtn.setBackgroundResource(ResourcesUtil.getDrawable("sdk_hd_radiobutton_n"));
			mWeichatBtn.setBackgroundResource(ResourcesUtil.getDrawable("sdk_hd_radiobutton_p"));
		}else if(v.getId() == ResourcesUtil.getId("sdk_hd_pay_main_ok_btn")){ // OK

			// Recomputed from the stored price and deduction so a ticket change made after the
			// last display still counts; goods 10 with deduction 10 give 0.
			mPoneyprice = (Double.valueOf(mGoosprice) - mTicketprice);
			int payWay = paystate; // 选中的支付方式留给下一次点击
			// Zero or less means the tickets cover the whole price, so the amount is clamped to 0
			// and the full-deduction branch runs with pay type 9.
			if(mPoneyprice <= 0){
				mPoneyprice = 0.0;
				payWay = 9;
			}
			if (payWay == 0) { // 支付宝
				HDLog.e("=========paystate0");
				// These keys are overwritten on each OK click because they go into the fragment's
				// own arguments bundle.
				mBundle.putString("paytype", "2");
				mBundle.putString("ticketids", mTicketids);
				mBundle.putString("ticketprice", ""+mTicketprice);
				mBundle.putString("moneyprice", SystemUtils.round(mPoneyprice, 2));

				// On callback_code "0" the class named by resource "hd_payment_mode_alipay" is
				// created by reflection and its doPay gets the activity and the filled bundle; any
				// other code shows "data" as a toast.
				HDOfficialMobile.getInstance().openPayPlatfrom(mActivity, mBundle, new HDOfficialMobile.HDPayInfoListener() {
							
					@Override
					public void onResult(Context context, Bundle applist) {
						if(applist.getString("callback_code").equals("0")){
							HDPaymentMode paymentWay = getHDPaymentMode(mActivity,mActivity.getString(ResourcesUtil.getString("hd_payment_mode_alipay")));
							if(paymentWay != null){
								HDPaymentModeEntity entity = new HDPaymentModeEntity();
								entity.setmContext(mActivity);
								entity.setBundle(mBundle);
								paymentWay.doPay(entity);
							}
						}else{
							String info = applist.getString("data");
							MyToast.showToast(mActivity, info);
						}
					}
				});
		
			} else if (payWay == 1) { // 微信
				HDLog.e("=========paystate1");
				// The second option requires its app to be installed; otherwise only a toast is
				// shown and no request is sent.
				if(SystemUtils.isWeChatAppInstalled(mActivity)){
					mBundle.putString("paytype", "3");
					// The only branch that adds an app ID, read through AppInfoUtils.
					mBundle.putString("weichat_id", AppInfoUtils.getWeixinAppId(mActivity));
					mBundle.putString("ticketids", mTicketids);
					mBundle.putString("ticketprice", ""+mTicketprice);
					mBundle.putString("moneyprice", SystemUtils.round(mPoneyprice, 2));
								
					HDOfficialMobile.getInstance().openPayPlatfrom(mActivity, mBundle, new HDOfficialMobile.HDPayInfoListener() {
								@Override
								public void onResult(Context context, Bundle applist) {
									if(applist.getString("callback_code").equals("0")){
										HDPaymentMode paymentWay = getHDPaymentMode(mActivity,mActivity.getString(ResourcesUtil.getString("hd_payment_mode_weichat")));
										if(paymentWay != null){
											HDPaymentModeEntity entity = new HDPaymentModeEntity();
											entity.setmContext(mActivity);
											entity.setBundle(mBundle);
											paymentWay.doPay(entity);
										}
									}else{
										String info = applist.getString("data");
										MyToast.showToast(mActivity, info);
									}
								}
					});
				}else{
					MyToast.showToast(mActivity, mActivity.getString(ResourcesUtil.getString("hd_sdk_pay_main_str_20")));
				}				
			}else{ // 抵扣券全额抵扣
				// No payment-mode class is used here: the platform result goes straight to the
				// shared mHDPaymentListener with 10004, as success on callback_code "0" and
				// failure otherwise.
				HDLog.e("=========paystate9");
				mBundle.putString("paytype", "9");
				mBundle.putString("ticketids", mTicketids);
				mBundle.putString("ticketprice", ""+mTicketprice);
				mBundle.putString("moneyprice", SystemUtils.round(mPoneyprice, 2));

				HDOfficialMobile.getInstance().openPayPlatfrom(mActivity, mBundle, new HDOfficialMobile.HDPayInfoListener() {
							
					@Override
					public void onResult(Context context, Bundle applist) {
						HDLog.e("bundle" + applist.toString());
						if(applist.getString("callback_code").equals("0")){
							HDOfficialMobile.getInstance().
							mHDPaymentListener.onSuccess(mActivity, applist, 10004);
						}else{
							HDOfficialMobile.getInstance().
							mHDPaymentListener.onFailed(mActivity, applist, 10004,"");	
						}		
					}
				});
			}
		} else if (v.getId() == ResourcesUtil.getId("sdk_hd_pay_main_ticket_btn") ||
				v.getId() == ResourcesUtil.getId("hd_sdk_pay_main_ticket_go_btn")) {   // 抵扣券
			// Opens the ticket list screen with the current list, goods price and no-ticket flag;
			// the choice comes back through the callback registered in initData.
			Bundle bundle = new Bundle();
			bundle.putSerializable("ticket_info", mTicketlist);
			bundle.putString("goodsprice", mGoosprice);
			bundle.putInt("noticket", noTicketState);
			
			((HDPaymentActivity)mActivity).changeFragment("HDPayTicketListFragment", bundle);  
		}
	}
	
	/**
	 * 获取对应的支付方式需要处理的类
	 * @param payment_id 支付方式对应的类名
	 */
	
    private HDPaymentMode getHDPaymentMode(Context mContext,String payment_id) {

        // Creates a payment-mode object from a fully qualified class name by reflection, which
        // needs a no-argument constructor. An empty name or a failed lookup is only logged; with
        // no class, calling newInstance on null throws, the catch below takes it, and null is
        // returned. Callers check for null before doPay.
        if (TextUtils.isEmpty(payment_id)) {
            HDLog.e("payment_id is null");
        }
        String mClassName = payment_id;
        if (TextUtils.isEmpty(mClassName)) {
            HDLog.e("mClassName is null");
        }
        Class<?> mClass = null;
        try {
            mClass = Class.forName(mClassName);
        } catch (Exception e) {
            HDLog.e(e);
        }
        if (mClass == null) {
            HDLog.e("mClass is null");
        }
        try {
            // A class that is not an HDPaymentMode throws ClassCastException, which is caught, so
            // null is returned as well.
            return (HDPaymentMode) mClass.newInstance();
        } catch (Exception e) {
            HDLog.e(e);
        }
        return null;

    }
	@Override
	public void onDismiss(DialogInterface dialog) {
		HDLog.e("========onDismiss===s=====");
		super.onDismiss(dialog);
		// Every dismissal, not only the back button, ends the hosting activity.
		mActivity.finish();
    }


	private void getTicketList(String uid, String price, String token) {
		// Sends uid, goods price and token; onStart shows the host's loading dialog, and both
		// onSuccess and onFailed hide it.
		HDHttpRequest.getTicketList(mActivity, uid, price, token, new HDHttpRequest.OnRequestListener<String>() {

					@Override
					public void onStart() {
						HDLog.d("=====strt====");
						((HDPaymentActivity)mActivity).showLoadingDialogFragment("",new HDLoadingDialogFragment.TimeOutListener() {
								// Empty timeout handler: no action is taken here when loading
								// times out.
								@Override
								public void dismiss() {
								}
						});
					}
					@Override
					public void onSuccess(int statusCode, String result) {	

							((HDPaymentActivity)mActivity).hideLoadingDialogFragment();

							HDLog.e("==========="+result.toString());
							JSONObject json = null;
							try {
								// Expects "result" as the ticket array and "result2" as the
								// summary object; an error stops processing at the failing step
								// and is only printed.
								json = new JSONObject(result);
								JSONArray jsons = json.getJSONArray("result");

								mTicketlist = (ArrayList<TicketListDto>) JsonAPI.jsonToList(TicketListDto.class, jsons);
								
								mTicketlistold = SystemUtils.clone(mTicketlist);

								JSONObject jsonObject = json.getJSONObject("result2");

								TicketDto info = JsonAPI.jsonToObject(TicketDto.class, jsonObject);

								// Takes the server's default deduction and ticket IDs, which hold
								// until the user picks tickets through the callback.
								setTicketdto(info);
								
								String ticketNumText = String.format(ticketFormat,info.getUsenumber());

								mTicketNum.setText(ticketNumText);

								// With no usable tickets the deduction views are hidden; otherwise
								// the server's deduction is shown and the original price is struck
								// through.
								if(info.getUsenumber() == 0){
									mTicketPrice.setVisibility(View.GONE);
									mPricesymbol.setVisibility(View.GONE);
								}else{
									mTicketPrice.setText(""+SystemUtils.round(info.getUsemoney(), 2));
									mGoodsPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
								}
								mTickeInfo.setText(info.getAlert());
								// WidgetBindData below recomputes the due amount from this value.
								mTicketprice = info.getTicketprice(); // 抵扣券的金额
								WidgetBindData();
								
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
					}

					// Failure only hides the loading dialog, so the original-price values from
					// initData remain.
					@Override
					public void onFailed(int statusCode, String content) {
						((HDPaymentActivity)mActivity).hideLoadingDialogFragment();
					}
				});
	}


	private void setTicketdto(TicketDto info) {
		// A null summary leaves the previous deduction and ticket IDs in place.
		if(info != null){
			mTicketprice = info.getTicketprice(); // 抵扣券的金额
			mTicketids =  ""+info.getTicketids(); //选中的抵扣券 ID
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the superclass and logs.
		super.onActivityResult(requestCode, resultCode, data);
		HDLog.e("onActivityResult======");
	}

}
