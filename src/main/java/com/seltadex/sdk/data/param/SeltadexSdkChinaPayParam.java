/*
 * Holds the order fields of a ChinaPay payment request and offers them as two strings: Gson JSON
 * keyed by each field's SerializedName, and whatever SeltadexSdkObjectParamUtil.toChinaPayReqXml
 * builds from this object.
 */
package com.seltadex.sdk.data.param;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lanvatra.sdk.annotation.Fund123Tag;
import com.seltadex.sdk.utils.SeltadexSdkObjectParamUtil;

public class SeltadexSdkChinaPayParam {
	
	@Fund123Tag("merchantId")
	@SerializedName("merchantId")
	public String MerchantId;

	@Fund123Tag("merchantOrderId")
	@SerializedName("merchantOrderId")
	public String MerchantOrderId;

	@Fund123Tag("merchantOrderTime")
	@SerializedName("merchantOrderTime")
	public String MerchantOrderTime;

	@Fund123Tag("orderKey")
	@SerializedName("orderKey")
	public String OrderKey;

	@Fund123Tag("sign")
	@SerializedName("sign")
	public String Sign;
	
	/**
	 * Env starts as "PRODUCT", so it is sent with that value unless a caller overwrites the public
	 * field.
	 */
	@Fund123Tag("env")
	@SerializedName("env")
	public String Env = "PRODUCT";
	
	public String toJson() {
		return new Gson().toJson(this);
	}
	
	public String toChinaPayLunchPay() {
		return SeltadexSdkObjectParamUtil.toChinaPayReqXml(this);
	}
}
