/*
 * Carries a fund redemption request. The three-argument setParam fills the fund code, name and
 * trade account. The seven-argument form also fills the deprecated share type, usable remaining
 * share and bank fields. isNoTradeAcco lets callers check whether a usable trade account was
 * supplied.
 */
package com.seltadex.sdk.data.param.trade.general;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

public class SeltadexSdkRedeemParam extends SeltadexSdkTradeParamBase {
	
	@SerializedName("fundCode")
	private String fundCode;
	
	@SerializedName("fundName")
	private String fundName;
	
	@SerializedName("tradeAcco")
	private String tradeAcco;
	
	
	@SerializedName("shareType")
	@Deprecated
	private String shareType;
	
	@SerializedName("usableRemainShare")
	@Deprecated
	private Double usableRemainShare;

	@SerializedName("bankName")
	@Deprecated
	private String bankName;
	
	@SerializedName("bankAcco")
	@Deprecated
	private String bankAcco;
	
	/**
	 * Leaves the deprecated fields as they were, null on a new object, so Gson omits them from the
	 * JSON.
	 */
	public void setParam(String fundCode, String fundName,  String tradeAcco) {
		this.fundCode = fundCode;
		this.fundName = fundName;
		
		this.tradeAcco = tradeAcco;
	}
	
	public void setParam(String fundCode, String fundName, String tradeAcco, String shareType, Double remainShare, String bankName,
			String bankAcco) {
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.tradeAcco = tradeAcco;
		this.shareType = shareType;
		this.usableRemainShare = remainShare;
		this.bankName = bankName;
		this.bankAcco = bankAcco;
	}

	public String getFundCode() {
		return fundCode;
	}

	public String getFundName() {
		return fundName;
	}

	public String getTradeAcco() {
		return tradeAcco;
	}
	
	/**
	 * True for null, "" or "undefined" in any letter case, such as "UNDEFINED". A value such as
	 * "T01" gives false.
	 */
	public boolean isNoTradeAcco() {
		return TextUtils.isEmpty(tradeAcco) || "undefined".equalsIgnoreCase(tradeAcco);
	}
}
