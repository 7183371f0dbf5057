/*
 * One ticket list entry holding an id, an amount, type and quota ints, a note, start and stop date
 * strings, and two flags. Each field has a setter and a getter that copy the value unchanged, with
 * no validation.
 */
package cn.alleria.gameplatfrom.core.presentation.model;

public class TicketListDto extends BaseDto {
	private int id;
	private double money;
	private int type;
	private int quota;
	private String notinfo;
	private String startdate;
	private String stopdate;
	private boolean usable;
	private boolean use;

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Takes an int widened to the double field, so 30 reads back as 30.0 from getMoney.
	 */
	public void setMoney(int money) {
		this.money = money;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setQuota(int quota) {
		this.quota = quota;
	}

	public void setNotinfo(String notinfo) {
		this.notinfo = notinfo;
	}

	/**
	 * Both dates stay as text; no parsing or ordering check between start and stop happens here.
	 */
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public void setStopdate(String stopdate) {
		this.stopdate = stopdate;
	}

	/**
	 * usable and use are independent flags, both false until set.
	 */
	public void setUsable(boolean usable) {
		this.usable = usable;
	}

	public void setUse(boolean use) {
		this.use = use;
	}

	public int getId() {
		return id;
	}

	public double getMoney() {
		return money;
	}

	public int getType() {
		return type;
	}

	public int getQuota() {
		return quota;
	}

	public String getNotinfo() {
		return notinfo;
	}

	public String getStartdate() {
		return startdate;
	}

	public String getStopdate() {
		return stopdate;
	}

	public boolean isUsable() {
		return usable;
	}

	public boolean isUse() {
		return use;
	}

}
