/*
 * Holds the order id that HDAlipay and WeixinPayModel pass to PayApp.
 */
package cn.alleria.gameplatfrom.core.presentation.model;

/**
 * 订单信息
 */
public class OrderDto extends BaseDto {
	private String orderid;

	public String getOrderid() {
		return orderid;
	}

}
