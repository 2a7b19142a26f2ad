/*
 * Holds fund identity, type, risk level, buy action and share type for a deprecated purchase
 * request. Gson writes each field under a camel-case key, for example FundCode as fundCode.
 */
package com.lanvatra.sdk.param;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class PurchaseParam extends Fund123SdkParamBase {
	private static final long serialVersionUID = 6224516984126936738L;

	// 基金代码
	@SerializedName("fundCode")
	public String FundCode;

	// 基金名称
	@SerializedName("fundName")
	public String FundName;

	// 基金类型
	@SerializedName("fundType")
	public String FundType;

	// +基金风险等级
	@SerializedName("fundRiskLevel")
	public String FundRiskLevel;

	// +购买动作
	@SerializedName("buyAction")
	public String BuyAction;

	// +分红方式
	@SerializedName("shareType")
	public String ShareType;
}
