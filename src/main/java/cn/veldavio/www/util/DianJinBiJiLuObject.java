/*
 * Plain holder for one record with six String fields. Each field has a getter and setter that
 * store and return the text unchanged, with no parsing or validation.
 */
package cn.veldavio.www.util;

public class DianJinBiJiLuObject {
	String djb_yue;
	String shouyi;
	String jiaoyi_time;
	String jiaoyi_money;
	String jiaoyi_type;
	String jiaoyi_static;
	public String getDjb_yue() {
		return djb_yue;
	}
	public void setDjb_yue(String djb_yue) {
		this.djb_yue = djb_yue;
	}
	public String getShouyi() {
		return shouyi;
	}
	public void setShouyi(String shouyi) {
		this.shouyi = shouyi;
	}
	public String getJiaoyi_time() {
		return jiaoyi_time;
	}
	public void setJiaoyi_time(String jiaoyi_time) {
		this.jiaoyi_time = jiaoyi_time;
	}
	public String getJiaoyi_money() {
		return jiaoyi_money;
	}
	public void setJiaoyi_money(String jiaoyi_money) {
		this.jiaoyi_money = jiaoyi_money;
	}
	public String getJiaoyi_type() {
		return jiaoyi_type;
	}
	public void setJiaoyi_type(String jiaoyi_type) {
		this.jiaoyi_type = jiaoyi_type;
	}
	public String getJiaoyi_static() {
		return jiaoyi_static;
	}
	public void setJiaoyi_static(String jiaoyi_static) {
		this.jiaoyi_static = jiaoyi_static;
	}
}
