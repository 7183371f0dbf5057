/*
 * Starts a WeChat payment. When connected, it gives the caller's Activity to the shared
 * WeixinPayModel singleton and starts payment with the entity's bundle; offline it only shows the
 * network-error toast.
 */
package cn.alleria.gameplatfrom.core.presentation.presenter.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.alleria.gameplatfrom.core.module.pay.HDPaymentMode;
import cn.alleria.gameplatfrom.core.module.pay.HDPaymentModeEntity;
import cn.alleria.gameplatfrom.core.module.pay.weixin.WeixinPayModel;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.MyToast;
import cn.alleria.gameplatfrom.core.utils.NetWorkUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

/**
 * 
 * @ClassName: HDWeichatPayImpl 
 * @Description: 微信支付实现类
 */
public class HDWeichatPayImpl implements HDPaymentMode{

	@Override
	public void doPay(HDPaymentModeEntity entity) {
		Context context = entity.getmContext();
		Bundle mBundle = entity.getBundle();

		if (NetWorkUtils.isNetworkConnected(context)) {

			HDLog.d("doWeixinPay");
			WeixinPayModel weixinPayModel = WeixinPayModel.getInstance();
			// The Activity is set on the shared singleton right before startPay, so this payment
			// runs against the current caller's Activity; the context must be an Activity or the
			// cast fails.
			weixinPayModel.setActivity((Activity)context);
			weixinPayModel.startPay(mBundle);
		} else {
			MyToast.showToast(context, context.getString(ResourcesUtil.getString("hd_sdk_error_common_net")));
		}
	}

}
