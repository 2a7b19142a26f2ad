/*
 * Plain data holder for user details that the partner app supplies; Gson maps each public field to
 * the lower-camel JSON key given in its annotation.
 */
package com.lanvatra.sdk.delegator.params;

import com.google.gson.annotations.SerializedName;

/**
 * 合作者用户信息
 */
@Deprecated
public class ConsumerUserInfo {

	@SerializedName("realName")
	public String RealName;

	@SerializedName("idNumber")
	public String IdNumber;

	@SerializedName("emailAddr")
	public String EmailAddr;

	@SerializedName("phoneNum")
	public String PhoneNum;

	@SerializedName("bankSerial")
	public String BankSerial;
	
	@SerializedName("bankCard")
	public String BankCard;

	/**
	 * Fields start as empty strings rather than null, so Gson, which skips null fields by default,
	 * writes all six keys.
	 */
	public ConsumerUserInfo() {
		RealName = "";
		IdNumber = "";
		EmailAddr = "";
		PhoneNum = "";
		BankSerial = "";
		BankCard = "";
	}
}
