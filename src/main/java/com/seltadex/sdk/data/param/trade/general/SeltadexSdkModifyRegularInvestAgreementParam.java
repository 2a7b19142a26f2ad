/*
 * Builds a request that changes the state of a regular-investment agreement. Callers either use
 * activate, halt or pause, which set the agreement number and the matching code in one call, or
 * use the plain setters.
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

public class SeltadexSdkModifyRegularInvestAgreementParam extends
		SeltadexSdkTradeParamBase {

	public static final String PAUSE = "B";
	
	public static final String HALT = "C";
	
	public static final String ACTIVATE = "D";
	
	/**
	 * 定投协议号
	 */
	@SerializedName("agreementNo")
	private String agreementNo;
	
	/**
	 * 变更定投状态: B=暂停，C=终止，D=恢复
	 */
	@SerializedName("operType")
	private String operType;
	
	
	public String getAgreementNo() {
		return agreementNo;
	}

	public void setAgreementNo(String agreementNo) {
		this.agreementNo = agreementNo;
	}

	public String getOperType() {
		return operType;
	}

	/**
	 * Accepts any string. Only "B", "C" and "D" match the constants above.
	 */
	public void setOperType(String operType) {
		this.operType = operType;
	}

	
	/**
	 * Sends "D". halt and pause below work the same way with "C" and "B".
	 */
	public void activate(String agreementNo) {
	this.agreementNo = agreementNo;
	this.operType = ACTIVATE;
	}
	
	public void halt(String agreementNo) {
	this.agreementNo = agreementNo;
	this.operType = HALT;
	}
	
	public void pause(String agreementNo) {
	this.agreementNo = agreementNo;
	this.operType = PAUSE;
	}
}
