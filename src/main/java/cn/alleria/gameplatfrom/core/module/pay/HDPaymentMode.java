/*
 * A payment method that runs one payment from an HDPaymentModeEntity.
 */
package cn.alleria.gameplatfrom.core.module.pay;

/**
 * 支付方式
 */
public interface HDPaymentMode {
	void doPay(HDPaymentModeEntity entity);
}
