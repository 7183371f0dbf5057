/*
 * One gift-pack claim record: name, code and source as strings, start and stop dates as long
 * values, and over as an int, exposed only through getters.
 */
package cn.alleria.gameplatfrom.core.presentation.model;

/**
 * 礼包领取记录
 */
public class WelfareRecordListDto extends BaseDto {
	private String name;
	private String code;
	private String source;
	private long startdate;
	private long stopdate;
	private int over;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getSource() {
		return source;
	}

	public long getStartdate() {
		return startdate;
	}

	public long getStopdate() {
		return stopdate;
	}

	public int getOver() {
		return over;
	}

}
