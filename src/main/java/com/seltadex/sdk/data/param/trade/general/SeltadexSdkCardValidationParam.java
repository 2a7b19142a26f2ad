package com.seltadex.sdk.data.param.trade.general;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 银行卡验证（汇付快捷验证/易宝打款验证）的参数
 */
@SuppressWarnings("serial")
public class SeltadexSdkCardValidationParam extends SeltadexSdkTradeParamBase {
	@SerializedName("bankName")
	private String bankName;

	@SerializedName("bankCard")
	private String bankCard;

	@SerializedName("limitDescribe")
	private String limitDescribe;

	public void setParam(String bankName, String bankCard, String limitDescribe) {
		this.bankName = bankName;
		this.bankCard = bankCard;
		this.limitDescribe = limitDescribe;
	}
}
