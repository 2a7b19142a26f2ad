/*
 * Holds a fund purchase or subscription request. buyAction is meant to be ACTION_PURCHASE "P" or
 * ACTION_SUBSCRIBE "S", and toJsonString serializes all six fields.
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

public class SeltadexSdkPurchaseFundParam extends SeltadexSdkTradeParamBase {

	public static final String ACTION_PURCHASE = "P";
	
	public static final String ACTION_SUBSCRIBE = "S";
	
	/**
	 * Every field starts as an empty string, not null, so Gson writes every key even before
	 * setParam is called.
	 */
	@SerializedName("buyAction")
	private String buyAction = "";

	@SerializedName("fundCode")
	private String fundCode = "";

	@SerializedName("fundName")
	private String fundName = "";

	@SerializedName("fundRiskLevel")
	private String fundRiskLevel = "";

	@SerializedName("shareType")
	private String shareType = "";

	@SerializedName("fundType")
	private String fundType = "";

	
	/**
	 * Leaves fundRiskLevel, shareType and fundType at their earlier values. On a new object these
	 * are "", so they appear in the JSON as empty strings.
	 */
	public void setParam(String buyAction, String fundCode,
			String fundName) {
		this.buyAction = buyAction;
		this.fundCode = fundCode;
		this.fundName = fundName;
	}

	/**
	 * A null argument replaces the "" default, so Gson drops that key from the JSON.
	 */
	public void setParam(String buyAction, String fundCode,
			String fundName, String fundRiskLevel, String shareType,  String fundType
			) {
		this.buyAction = buyAction;
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.fundRiskLevel = fundRiskLevel;
		this.shareType = shareType;
		this.fundType = fundType;
	}
}
