/*
 * Carries one mobile number under the key "userBindedMobile"; the constructor starts it as an
 * empty string rather than null, so Gson does not skip it.
 */
package com.seltadex.sdk.data.param.trade.smb;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 生成账号参数辅助类
 *
 */
public class SeltadexSdkGenerateFundAccountParam extends SeltadexSdkTradeParamBase {

	@SerializedName("userBindedMobile")
	private String mobile;

	public SeltadexSdkGenerateFundAccountParam(){

		this.mobile="";
	}

	public void setParam(String mobile){

		this.mobile=mobile;
	}
}
