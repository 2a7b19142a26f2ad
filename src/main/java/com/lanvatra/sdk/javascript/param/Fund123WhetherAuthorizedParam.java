package com.lanvatra.sdk.javascript.param;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.javascript.param.SeltadexSdkProxyParam;

/**
 * 是否已授权，返回给页面的smbClient("whetherAuthorized")
 */
public class Fund123WhetherAuthorizedParam extends SeltadexSdkProxyParam {
	@SerializedName("isAuthorized")
	public boolean IsAuthorized;
}
