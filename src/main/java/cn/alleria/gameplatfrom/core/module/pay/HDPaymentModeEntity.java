/*
 * Mutable holder of a Context and a Bundle, the single argument of HDPaymentMode.doPay; both stay
 * null until their setters run.
 */
package cn.alleria.gameplatfrom.core.module.pay;

import android.content.Context;
import android.os.Bundle;

public class HDPaymentModeEntity {
	private Context mContext;
	private Bundle bundle;

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
}
