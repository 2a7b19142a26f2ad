/*
 * Carries a fund code and fund name for a redeem request.
 */
package com.seltadex.sdk.data.param.trade.smb;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRedeemParam;

/**
 * 赎回参数辅助类
 *
 */
public class SeltadexSdkRedeemNoAccountParam extends SeltadexSdkTradeParamBase{

	@SerializedName("fundCode")
	private String fundCode;

	@SerializedName("fundName")
	private String fundName;

	public void setParam(String fundCode,String fundName){
		this.fundCode=fundCode;
		this.fundName=fundName;
	}

	/**
	 * The only constructor, so each instance starts as a copy of a SeltadexSdkRedeemParam's code
	 * and name; a null p throws NullPointerException, and setParam can overwrite the values later.
	 */
	public SeltadexSdkRedeemNoAccountParam(SeltadexSdkRedeemParam p){
		this.fundCode=p.getFundCode();
		this.fundName=p.getFundName();
	}
}
