/*
 * Pays through the app-based Alipay flow. doPay takes the context and order bundle from the entity
 * and checks the network. If connected, it hands the bundle to HDAlipay with the second pay
 * argument false; if not, it shows the localized network-error toast.
 */
package cn.alleria.gameplatfrom.core.presentation.presenter.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.alleria.gameplatfrom.core.module.pay.HDPaymentMode;
import cn.alleria.gameplatfrom.core.module.pay.HDPaymentModeEntity;
import cn.alleria.gameplatfrom.core.module.pay.alipay.HDAlipay;
import cn.alleria.gameplatfrom.core.utils.MyToast;
import cn.alleria.gameplatfrom.core.utils.NetWorkUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

/**
 * 
 * @ClassName: HDAlipayImpl 
 * @Description: 支付宝支付实现类
 */
public class HDAlipayImpl implements HDPaymentMode{

	@Override
	public void doPay(HDPaymentModeEntity entity) {
		Context context = entity.getmContext();
		Bundle mBundle = entity.getBundle();
		
		if (NetWorkUtils.isNetworkConnected(context)) {
			// The context must be an Activity, because HDAlipay is built from one; any other
			// Context makes this cast throw ClassCastException.
			new HDAlipay((Activity)context).pay(mBundle,false);
		} else {
			MyToast.showToast(context, context.getString(ResourcesUtil.getString("hd_sdk_error_common_net")));
		}
	}
}
