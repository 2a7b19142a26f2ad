/*
 * Holds a fund code and fund name set together by setParam; Gson writes them under the keys
 * "fundCode" and "fundName".
 */
package com.seltadex.sdk.data.param.trade.smb;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 小益定活普通赎回参数辅助类
 *
 */
public class SeltadexSdkCashNormalRedeemParam extends SeltadexSdkTradeParamBase{
	@SerializedName("fundCode")
	private String fundCode;

	@SerializedName("fundName")
	private String fundName;

	public void setParam(String fundCode,String fundName){
		this.fundCode=fundCode;
		this.fundName=fundName;
	}
}
