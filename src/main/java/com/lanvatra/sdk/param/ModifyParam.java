/*
 * Holds the fields of a deprecated modify request. Gson serializes them under all-lowercase keys
 * such as tradeacco and melonmethod, unlike the camel-case or capitalized keys used by the other
 * parameter classes.
 */
package com.lanvatra.sdk.param;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class ModifyParam extends Fund123SdkParamBase {
	
	private static final long serialVersionUID = -1372883627789920245L;
	
	// 基金账号
	@SerializedName("tradeacco")
	public String TradeAcco;

	// 银行名称
	@SerializedName("bankname")
	public String BankName;

	// +银行卡号
	@SerializedName("bankcard")
	public String BankCard;

	// +基金代码
	@SerializedName("fundcode")
	public String FundCode;

	// +基金名称
	@SerializedName("fundname")
	public String FundName;

	// +收益结转方式
	@SerializedName("melonmethod")
	public String MelonMethod;

	// +分红方式
	@SerializedName("sharetype")
	public String ShareType;
}
