/*
 * Read-only record of one gift pack: id, name, content, quantity, start and stop times as longs, a
 * status code and an exchange string. No setter or constructor here assigns the fields, so within
 * this class they keep their defaults, 0 or null.
 */
package cn.alleria.gameplatfrom.core.presentation.model;

/**
 * 礼包
 */
public class WelfareListDto extends BaseDto {
	private int id;
	private String name;
	private String content;
	private int quantity;
	private long startdate;
	private long stopdate;
	private int status;
	private String exchange;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public int getQuantity() {
		return quantity;
	}

	public long getStartdate() {
		return startdate;
	}

	public long getStopdate() {
		return stopdate;
	}

	public int getStatus() {
		return status;
	}

	public String getExchange() {
		return exchange;
	}

}
