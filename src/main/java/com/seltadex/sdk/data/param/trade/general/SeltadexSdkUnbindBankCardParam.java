/*
 * Carries a bank card unbinding request: the trade account, bank name and bank account. setParam
 * sets all three at once, and toJsonString serializes them.
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

public class SeltadexSdkUnbindBankCardParam extends SeltadexSdkTradeParamBase {

	@SerializedName("tradeAcco")
	private String tradeAcco;

	@SerializedName("bankName")
	private String bankName;

	/**
	 * Serialized under the key "bankCard", not "bankAcco".
	 */
	@SerializedName("bankCard")
	private String bankAcco;
	
	public void setParam(String tradeAcco, String bankName, String bankAcco) {
		this.tradeAcco = tradeAcco;
		this.bankName = bankName;
		this.bankAcco = bankAcco;
	}
}
