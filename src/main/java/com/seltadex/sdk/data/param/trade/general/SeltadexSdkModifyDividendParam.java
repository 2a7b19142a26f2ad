/*
 * Carries a request to change a fund's dividend method. Each value is stored in two fields whose
 * JSON keys differ only in letter case, so toJsonString writes every value twice. For example,
 * fundCode "001" yields both "fundCode":"001" and "fundcode":"001".
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

public class SeltadexSdkModifyDividendParam extends SeltadexSdkTradeParamBase {

	/**
	 * Each pair of fields is meant to hold the same value. setParam is the only code that writes
	 * them, and it writes both fields of a pair together.
	 */
	@SerializedName("fundCode")
	private String fundCode;
	@SerializedName("fundcode")
	private String fundCode2;
	
	@SerializedName("fundName")
	private String fundName;
	@SerializedName("fundname")
	private String fundName2;
	
	@SerializedName("shareType")
	private String shareType;
	@SerializedName("sharetype")
	private String shareType2;
	
	
	@SerializedName("tradeAcco")
	private String tradeAcco;
	@SerializedName("tradeacco")
	private String tradeAcco2;
	
	
	@SerializedName("melonMethod")
	private String melonMethod;
	@SerializedName("melonmethod")
	private String melonMethod2;
	
	@SerializedName("bankName")
	private String bankName;
	@SerializedName("bankname")
	private String bankName2;
	
	/**
	 * The Java name bankcard maps to the key "bankCard", and bankcard2 maps to "bankcard".
	 */
	@SerializedName("bankCard")
	private String bankcard;
	@SerializedName("bankcard")
	private String bankcard2;

	/**
	 * Copies each argument into both fields of its pair. A null argument leaves both keys out of
	 * the JSON.
	 */
	public void setParam(String fundCode, String fundName, String shareType, String tradeAcco, String melonMethod, String bankName, String bankcard) {
		this.fundCode = fundCode; 
		this.fundCode2 = fundCode;
		
		this.fundName = fundName;
		this.fundName2 = fundName;
		
		this.shareType = shareType;
		this.shareType2 = shareType;
		
		this.tradeAcco = tradeAcco;
		this.tradeAcco2 = tradeAcco;
		
		this.melonMethod = melonMethod;
		this.melonMethod2 = melonMethod;
		
		this.bankName = bankName;
		this.bankName2 = bankName;
		
		this.bankcard = bankcard;
		this.bankcard2 = bankcard;
	}
}
