/*
 * Holds the fund account, bank name and card number for an unbind-card request, sent by Gson under
 * camel-case keys.
 */
package com.lanvatra.sdk.param;

import com.google.gson.annotations.SerializedName;

public class UnbindBankCardWithTradeAccoParam extends Fund123SdkParamBase {
	
	private static final long serialVersionUID = -3279181067090490764L;

	// +基金账号
	@SerializedName("tradeAcco")
	public String TradeAcco;

	// +银行名称
	@SerializedName("bankName")
	public String BankName;

	// +银行卡号
	@SerializedName("bankCard")
	public String BankCard;
}
