/*
 * Holds the same fields and JSON keys as the quick redemption parameters, for a regular
 * redemption. The account field is named tradeAcco in lowercase but still maps to the tradeAcco
 * key.
 */
package com.lanvatra.sdk.param;

import com.google.gson.annotations.SerializedName;

public class RedeemParam extends Fund123SdkParamBase {
	
	private static final long serialVersionUID = -4108797678091086277L;

	// 基金代码
	@SerializedName("fundCode")
	public String FundCode;

	// 基金名称
	@SerializedName("fundName")
	public String FundName;

	// 银行名称
	@SerializedName("bankName")
	public String BankName;

	// 银行卡尾号
	@SerializedName("bankAcco")
	public String BankAcco;

	// 基金账号
	@SerializedName("tradeAcco")
	public String tradeAcco;

	// 手机号
	@SerializedName("phone")
	public String Phone;

	// 剩余份额
	@SerializedName("usableRemainShare")
	public double UsableRemainShare;

	// +分红方式
	@SerializedName("shareType")
	public String ShareType;
}
