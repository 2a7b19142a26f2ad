/*
 * Has the same three fields and JSON keys as the other card verification parameter class, so a
 * single JSON payload fits either type.
 */
package com.lanvatra.sdk.param;

import com.google.gson.annotations.SerializedName;

public class VerifyBankCardUseYBPayMoneyVerifyWithBankCardParam extends Fund123SdkParamBase {
	
	private static final long serialVersionUID = -3579038354715626439L;

	// 银行名称
	@SerializedName("bankName")
	public String BankName;

	// 银行卡号
	@SerializedName("bankCard")
	public String BankCard;

	// +支付限额描述
	@SerializedName("limitDescribe")
	public String LimitDescribe;
}
