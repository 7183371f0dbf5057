/*
 * Response for ticket use, holding the ticket ids string, the amount used, the count used, an
 * alert message and a ticket price.
 */
package cn.alleria.gameplatfrom.core.presentation.model;

public class TicketDto extends BaseDto {
	private String ticketids;
	private float usemoney;
	private int usenumber;
	private String alert;
	private double ticketprice;

	public double getTicketprice() {
		return ticketprice;
	}

	/**
	 * Accepts an int that Java widens into the double field; for example, 12 reads back as 12.0.
	 */
	public void setTicketprice(int ticketprice) {
		this.ticketprice = ticketprice;
	}

	public void setUsemoney(float usemoney) {
		this.usemoney = usemoney;
	}

	public String getTicketids() {
		return ticketids;
	}

	public void setTicketids(String ticketids) {
		this.ticketids = ticketids;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public float getUsemoney() {
		return usemoney;
	}

	/**
	 * Overload resolution picks the setter by argument type: setUsemoney(5) calls this one and
	 * setUsemoney(5.5f) the float one. Both store into the same float field.
	 */
	public void setUsemoney(int usemoney) {
		this.usemoney = usemoney;
	}

	public int getUsenumber() {
		return usenumber;
	}

	public void setUsenumber(int usenumber) {
		this.usenumber = usenumber;
	}

}
