package com.seltadex.sdk.data.param.trade;

import com.google.myjson.Gson;

import java.io.Serializable;

public class SeltadexSdkTradeParamBase implements Serializable {
	
	public String toJsonString() {
		return new Gson().toJson(this);
	}
}
