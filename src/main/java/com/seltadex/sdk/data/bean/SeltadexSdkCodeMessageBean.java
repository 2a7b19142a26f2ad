package com.seltadex.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Open-Api出错时返回的错误码与错误信息
 */
@SuppressWarnings("serial")
public class SeltadexSdkCodeMessageBean extends SeltadexSdkDataBean {
	@SerializedName("code")
	public String Code;

	@SerializedName("message")
	public String Message;
}
