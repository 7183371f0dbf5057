/*
 * Carries the details of one purchase as strings: area, goods id, name, count and price, pay type,
 * push info, weichatid and the buying role's id and name. Callers fill it through setters. Of all
 * these fields, only goodsprice and paytype can be read back through a getter in this class.
 */
package cn.alleria.gameplatfrom.core.presentation.model;

/**
 * 商品信息
 */
public class GoodsDto extends BaseDto {
	private String areaname;
	private String areid;
	private String goodsid;
	private String goodsname;
	private String goodsnumber;
	/**
	 * The price is held as text; nothing here checks that it parses as a number.
	 */
	private String goodsprice;
	private String paytype;
	private String pushinfo;
	private String weichatid;
	private String roleid;
	private String rolename;

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public void setAreid(String areid) {
		this.areid = areid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setGoodsnumber(String goodsnumber) {
		this.goodsnumber = goodsnumber;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public void setPushinfo(String pushinfo) {
		this.pushinfo = pushinfo;
	}

	public void setWeichatid(String weichatid) {
		this.weichatid = weichatid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

}
