/*
 * Plain holder for one record with eight String fields. Each field has a getter and setter that
 * store and return values unchanged, so amounts and dates are never parsed or checked here.
 */
package cn.veldavio.www.util;

public class XiaoDaiLiCai {
	/**
	 * The fields are package-private and null until set. Classes in the same package can assign
	 * them directly, skipping the setters.
	 */
	String name;
	String code;
	String money;
	String qixian_date;
	String ljshouyi;
	String jrshouyi;
	String statue;
	String qixiri;
	public String getQixiri() {
		return qixiri;
	}
	public void setQixiri(String qixiri) {
		this.qixiri = qixiri;
	}
	public String getStatue() {
		return statue;
	}
	public void setStatue(String statue) {
		this.statue = statue;
	}
	public String getJrshouyi() {
		return jrshouyi;
	}
	public void setJrshouyi(String jrshouyi) {
		this.jrshouyi = jrshouyi;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getQixian_date() {
		return qixian_date;
	}
	public void setQixian_date(String qixian_date) {
		this.qixian_date = qixian_date;
	}
	public String getLjshouyi() {
		return ljshouyi;
	}
	public void setLjshouyi(String ljshouyi) {
		this.ljshouyi = ljshouyi;
	}
}
