/*
 * Carries fund code, fund name and share type for a trade request; setParam fills all three at
 * once and Gson writes each under its own key.
 */
package com.seltadex.sdk.data.param.trade.smb;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 小益定活充值参数辅助类
 *
 */
public class SeltadexSdkCashRechargeParam extends SeltadexSdkTradeParamBase{

	@SerializedName("fundCode")
	private String fundCode;

	@SerializedName("fundName")
	private String fundName;

	@SerializedName("shareType")
	private String shareType;

	public void setParam(String fundCode,String fundName,String shareType){
		this.fundCode=fundCode;
		this.fundName=fundName;
		this.shareType=shareType;
	}
}
