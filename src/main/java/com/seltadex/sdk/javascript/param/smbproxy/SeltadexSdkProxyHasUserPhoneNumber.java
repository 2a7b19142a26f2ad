/*
 * Bridge result whose phone-number field is serialized by Gson under the key hasUserPhoneNumber,
 * beside the inherited successed flag.
 */
package com.seltadex.sdk.javascript.param.smbproxy;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.javascript.param.SeltadexSdkProxyParam;

public class SeltadexSdkProxyHasUserPhoneNumber extends SeltadexSdkProxyParam
{
	@SerializedName("hasUserPhoneNumber")
	public String	UserPhoneNumber;
}
