package com.seltadex.sdk.data.param.trade.general;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 定投的参数
 */
@SuppressWarnings("serial")
public class SeltadexSdkRegularInvestParam extends SeltadexSdkTradeParamBase {
	@SerializedName("fundCode")
	private String fundCode;

	@SerializedName("fundName")
	private String fundName;

	@SerializedName("shareType")
	private String shareType;

	@SerializedName("fundRiskLevel")
	private String fundRiskLevel;

	public void setParam(String fundCode, String fundName, String shareType, String fundRiskLevel) {
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.shareType = shareType;
		this.fundRiskLevel = fundRiskLevel;
	}
}
