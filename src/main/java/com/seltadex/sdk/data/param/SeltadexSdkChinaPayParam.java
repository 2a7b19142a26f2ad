package com.seltadex.sdk.data.param;

import com.google.myjson.Gson;
import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.annotation.SeltadexSdkDataContentTag;
import com.seltadex.sdk.utils.SeltadexSdkObjectParamUtil;

public class SeltadexSdkChinaPayParam {
	
	@SeltadexSdkDataContentTag("merchantId")
	@SerializedName("merchantId")
	public String MerchantId;

	@SeltadexSdkDataContentTag("merchantOrderId")
	@SerializedName("merchantOrderId")
	public String MerchantOrderId;

	@SeltadexSdkDataContentTag("merchantOrderTime")
	@SerializedName("merchantOrderTime")
	public String MerchantOrderTime;

	@SeltadexSdkDataContentTag("orderKey")
	@SerializedName("orderKey")
	public String OrderKey;

	@SeltadexSdkDataContentTag("sign")
	@SerializedName("sign")
	public String Sign;
	
	@SeltadexSdkDataContentTag("env")
	@SerializedName("env")
	public String Env = "PRODUCT";
	
	public String toJson() {
		return new Gson().toJson(this);
	}
	
	public String toChinaPayLunchPay() {
		return SeltadexSdkObjectParamUtil.toChinaPayReqXml(this);
	}
}
