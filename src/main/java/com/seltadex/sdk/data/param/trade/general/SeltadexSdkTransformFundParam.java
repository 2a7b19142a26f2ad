package com.seltadex.sdk.data.param.trade.general;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 基金转换的参数（转出基金）
 */
@SuppressWarnings("serial")
public class SeltadexSdkTransformFundParam extends SeltadexSdkTradeParamBase {
	@SerializedName("fundCode")
	private String fundCode;

	@SerializedName("fundName")
	private String fundName;

	@SerializedName("tradeAcco")
	private String tradeAcco;

	@SerializedName("shareType")
	private String shareType;

	public void setParam(String fundCode, String fundName, String tradeAcco, String shareType) {
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.tradeAcco = tradeAcco;
		this.shareType = shareType;
	}
}
