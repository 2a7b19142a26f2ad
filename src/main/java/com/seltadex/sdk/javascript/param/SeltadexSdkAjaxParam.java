/*
 * Result handed back to a page's Ajax call; send starts false, and toString writes url, data and
 * send as one JSON object through a new Gson.
 */
package com.seltadex.sdk.javascript.param;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * urloauth返回给页面Ajax的结果：实际请求地址、请求内容、是否发送
 */
public class SeltadexSdkAjaxParam {
	@SerializedName("url")
	public String url;

	@SerializedName("data")
	public String data;

	@SerializedName("send")
	public boolean send = false;

	public SeltadexSdkAjaxParam(String url, String data) {
		this.url = url;
		this.data = data;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
