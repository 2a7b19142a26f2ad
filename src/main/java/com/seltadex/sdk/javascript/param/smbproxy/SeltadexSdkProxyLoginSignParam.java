/*
 * Bridge result carrying a login sign string, serialized by Gson as loginSign alongside successed.
 */
package com.seltadex.sdk.javascript.param.smbproxy;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.javascript.param.SeltadexSdkProxyParam;

public class SeltadexSdkProxyLoginSignParam extends SeltadexSdkProxyParam
{
	@SerializedName("loginSign")
	public String	LoginSign;
}
