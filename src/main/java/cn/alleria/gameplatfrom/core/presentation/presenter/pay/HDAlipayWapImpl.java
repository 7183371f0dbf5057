/*
 * Pays through the Alipay mobile web-page flow. The network check, bundle and error toast are the
 * same as in the app flow, but HDAlipay.pay gets true as its second argument.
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
 * @ClassName: HDAlipayWapImpl 
 * @Description: 支付宝手机网页支付实现类
 */
public class HDAlipayWapImpl implements HDPaymentMode{

	@Override
	public void doPay(HDPaymentModeEntity entity) {
		Context context = entity.getmContext();
		Bundle mBundle = entity.getBundle();
		
		if (NetWorkUtils.isNetworkConnected(context)) {
			// The entity's context must be an Activity for this cast to succeed; offline calls
			// never reach it.
			new HDAlipay((Activity)context).pay(mBundle,true);
		} else {
			MyToast.showToast(context, context.getString(ResourcesUtil.getString("hd_sdk_error_common_net")));
		}
	}
}
