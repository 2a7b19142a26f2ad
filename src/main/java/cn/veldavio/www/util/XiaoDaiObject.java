/*
 * Plain holder of thirteen String fields, each with a getter and setter. No value is parsed,
 * range-checked or defaulted. Every field stays null until its setter runs or a class in the same
 * package assigns it directly. Callers that need numbers must convert the strings themselves and
 * handle null or malformed text.
 */
package cn.veldavio.www.util;

public class XiaoDaiObject {
	String id;
	String produceCode;
	String renShu;
	String produceName;
	String startMoney;
	String lastMoney;
	String topMoney;
	String shouyilv;
	String qixian;
	String totleMoney;
	String fangshi;
	String mjover;
	public String getMjover() {
		return mjover;
	}
	public void setMjover(String mjover) {
		this.mjover = mjover;
	}
	public String getTopMoney() {
		return topMoney;
	}
	public void setTopMoney(String topMoney) {
		this.topMoney = topMoney;
	}
	public String getRenShu() {
		return renShu;
	}
	public void setRenShu(String renShu) {
		this.renShu = renShu;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProduceCode() {
		return produceCode;
	}
	public void setProduceCode(String produceCode) {
		this.produceCode = produceCode;
	}
	public String getProduceName() {
		return produceName;
	}
	public void setProduceName(String produceName) {
		this.produceName = produceName;
	}
	public String getStartMoney() {
		return startMoney;
	}
	public String getTotleMoney() {
		return totleMoney;
	}
	public void setTotleMoney(String totleMoney) {
		this.totleMoney = totleMoney;
	}
	public void setStartMoney(String startMoney) {
		this.startMoney = startMoney;
	}
	public String getLastMoney() {
		return lastMoney;
	}
	public void setLastMoney(String lastMoney) {
		this.lastMoney = lastMoney;
	}
	public String getShouyilv() {
		return shouyilv;
	}
	public void setShouyilv(String shouyilv) {
		this.shouyilv = shouyilv;
	}
	public String getQixian() {
		return qixian;
	}
	public void setQixian(String qixian) {
		this.qixian = qixian;
	}
	public String getFangshi() {
		return fangshi;
	}
	public void setFangshi(String fangshi) {
		this.fangshi = fangshi;
	}
	public String getStatue() {
		return statue;
	}
	public void setStatue(String statue) {
		this.statue = statue;
	}
	/**
	 * Declared after its accessors but otherwise identical to the other fields; field order in the
	 * source does not affect the getter and setter above.
	 */
	String statue;
}
