/*
 * Base of the trade parameter classes. It is Serializable, and toJsonString turns any subclass's
 * fields into Gson JSON.
 */
package com.seltadex.sdk.data.param.trade;

import com.google.gson.Gson;

import java.io.Serializable;

public class SeltadexSdkTradeParamBase implements Serializable {
	
	public String toJsonString() {
		return new Gson().toJson(this);
	}
}
