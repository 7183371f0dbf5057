/*
 * Single shared instance that pays the OrderDto under "goodsorder" in the bundle through PayApp's
 * WEIXIN channel. It reports the boolean result to HDOfficialMobile's payment listener, together
 * with the activity last given to setActivity.
 */
package cn.alleria.gameplatfrom.core.module.pay.weixin;

import android.app.Activity;
import android.os.Bundle;

import cn.alleria.gameplatfrom.core.presentation.model.OrderDto;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;

import payapp.PayApp;

/**
 * 微信支付：把订单交给微信，结果回调给 HDOfficialMobile
 */
public class WeixinPayModel {

	private static WeixinPayModel instance;

	/**
	 * Stays null until setActivity is called, and the listener receives whatever is stored here at
	 * the moment startPay runs.
	 */
	private Activity mActivity;

	public static synchronized WeixinPayModel getInstance() {
		if (instance == null) {
			instance = new WeixinPayModel();
		}
		return instance;
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void startPay(Bundle bundle) {
		OrderDto order = (OrderDto) bundle.getSerializable("goodsorder");
		boolean paid = PayApp.pay(PayApp.WEIXIN, order.getOrderid());
		if (paid) {
			HDOfficialMobile.getInstance().mHDPaymentListener.onSuccess(mActivity, bundle, 10004);
		} else {
			HDOfficialMobile.getInstance().mHDPaymentListener.onFailed(mActivity, bundle, 10004, "支付未完成");
		}
	}
}
