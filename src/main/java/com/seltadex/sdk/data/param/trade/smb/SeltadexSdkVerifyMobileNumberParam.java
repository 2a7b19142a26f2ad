/*
 * Carries one forFunction value for a mobile-number check; the two constants give "openAccount"
 * and "register" as values that can be passed to setParam.
 */
package com.seltadex.sdk.data.param.trade.smb;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 验证手机号参数辅助类
 *
 */
public class SeltadexSdkVerifyMobileNumberParam extends SeltadexSdkTradeParamBase {

    public static final String FUNC_OPENACCO="openAccount";
	public static final String FUNC_REGISTER="register";


    @SerializedName("forFunction")
	private String forFunction;
	
	public void setParam(String forFunction){
		this.forFunction=forFunction;
	}
}
