/*
 * Write-only result with the authorization flag and the user's token key and secret; Gson writes
 * them under their SerializedName keys together with the fields of the parent proxy param.
 */
package com.seltadex.sdk.javascript.param.smbproxy;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.javascript.param.SeltadexSdkProxyParam;

/**
 * 是否已授权：1已授权、0未授权，以及用户的token
 */
public class SeltadexSdkProxyIsAuthorizedParam extends SeltadexSdkProxyParam {
	@SerializedName("isAuthorized")
	private int isAuthorized;

	@SerializedName("tokenKey")
	private String tokenKey;

	@SerializedName("tokenSecret")
	private String tokenSecret;

	/**
	 * The flag is stored as given, with no check that it is 1 or 0.
	 */
	public void setIsAuthorized(int isAuthorized) {
		this.isAuthorized = isAuthorized;
	}

	public void setTokenKey(String tokenKey) {
		this.tokenKey = tokenKey;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}
}
