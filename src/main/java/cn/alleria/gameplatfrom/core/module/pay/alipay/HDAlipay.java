/*
 * Pays the OrderDto stored under "goodsorder" in the bundle through PayApp, using the wap channel
 * when wap is true. It reports PayApp's boolean result to HDOfficialMobile's payment listener,
 * passing the same code on both paths and a fixed message on failure.
 */
package cn.alleria.gameplatfrom.core.module.pay.alipay;

import android.app.Activity;
import android.os.Bundle;

import cn.alleria.gameplatfrom.core.presentation.model.OrderDto;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;

import payapp.PayApp;

/**
 * 支付宝支付：把订单交给支付宝（wap 为网页支付），结果回调给 HDOfficialMobile
 */
public class HDAlipay {

	private Activity mActivity;

	public HDAlipay(Activity activity) {
		mActivity = activity;
	}

	public void pay(Bundle bundle, boolean wap) {
		OrderDto order = (OrderDto) bundle.getSerializable("goodsorder");
		boolean paid = PayApp.pay(wap ? PayApp.ALIPAY_WAP : PayApp.ALIPAY, order.getOrderid());
		if (paid) {
			HDOfficialMobile.getInstance().mHDPaymentListener.onSuccess(mActivity, bundle, 10004);
		} else {
			HDOfficialMobile.getInstance().mHDPaymentListener.onFailed(mActivity, bundle, 10004, "支付未完成");
		}
	}
}
