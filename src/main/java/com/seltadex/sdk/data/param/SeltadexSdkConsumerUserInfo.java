package com.seltadex.sdk.data.param;

import com.google.gson.annotations.SerializedName;

/**
 * 接入方提供的用户信息，用于预填交易页面
 */
public class SeltadexSdkConsumerUserInfo {
	@SerializedName("realName")
	private String realName = "";
	@SerializedName("idNumber")
	private String idNumber = "";
	@SerializedName("emailAddr")
	private String emailAddr = "";
	@SerializedName("phoneNum")
	private String phoneNum = "";
	@SerializedName("bankSerial")
	private String bankSerial = "";
	@SerializedName("bankCard")
	private String bankCard = "";

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getEmailAddr() {
		return emailAddr;
	}

	public void setEmailAddr(String emailAddr) {
		this.emailAddr = emailAddr;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getBankSerial() {
		return bankSerial;
	}

	public void setBankSerial(String bankSerial) {
		this.bankSerial = bankSerial;
	}

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}
}
