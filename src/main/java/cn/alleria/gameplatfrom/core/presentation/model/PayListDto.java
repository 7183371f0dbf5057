/*
 * One recharge record: order id, price, status and creation date, all kept as strings and read
 * through getters only.
 */
package cn.alleria.gameplatfrom.core.presentation.model;

/**
 * 充值记录
 */
public class PayListDto extends BaseDto {
	private String orderid;
	private String goodsprice;
	private String status;
	private String createdate;

	public String getOrderid() {
		return orderid;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public String getStatus() {
		return status;
	}

	public String getCreatedate() {
		return createdate;
	}

}
