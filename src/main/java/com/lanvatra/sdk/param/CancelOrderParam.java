/*
 * Carries the fields of a cancel-order request as public members, each written by Gson under a
 * capitalized key such as TradeAccount or ApplySerial. Amount, Shares and Status are boxed types,
 * so they stay null when the key is absent.
 */
package com.lanvatra.sdk.param;

import com.google.gson.annotations.SerializedName;

public class CancelOrderParam extends Fund123SdkParamBase {
	
	private static final long serialVersionUID = 4412977177556738237L;

	// 基金账户
	@SerializedName("TradeAccount")
	public String TradeAccount;

	// 基金代码
	@SerializedName("FundCode")
	public String FundCode;

	// 基金名称
	@SerializedName("FundName")
	public String FundName;

	// 交易流水号
	@SerializedName("ApplySerial")
	public String ApplySerial;

	// 金额
	@SerializedName("Amount")
	public Double Amount;

	// 银行卡尾号
	@SerializedName("BankAccount")
	public String BankAccount;

	// 银行名称
	@SerializedName("BankName")
	public String BankName;

	// 分额
	@SerializedName("Shares")
	public Double Shares;

	// 下单时间
	@SerializedName("ApplyDateTime")
	public String ApplyDateTime;

	// 订单状态
	@SerializedName("Status")
	public Integer Status;

}
