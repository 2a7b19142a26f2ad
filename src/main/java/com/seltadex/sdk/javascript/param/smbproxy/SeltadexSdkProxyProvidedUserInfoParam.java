/*
 * Copies six fields of a consumer user record into a JSON-serializable result and marks it
 * successful. It declares its own successed flag and Gson toString because it extends the
 * user-info class rather than the proxy base.
 */
package com.seltadex.sdk.javascript.param.smbproxy;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;

public class SeltadexSdkProxyProvidedUserInfoParam extends SeltadexSdkConsumerUserInfo
{
	/**
	 * 返回成功与否
	 */
	@SerializedName("successed")
	public boolean Successed = false;
	
	public SeltadexSdkProxyProvidedUserInfoParam(SeltadexSdkConsumerUserInfo user)
	{
		setBankCard(user.getBankCard());
		setBankSerial(user.getBankSerial());
		setEmailAddr(user.getEmailAddr());
		setIdNumber(user.getIdNumber());
		setPhoneNum(user.getPhoneNum());
		setRealName(user.getRealName());
		
		Successed = true;
	}

	@Override
	public String toString()
	{
		return new Gson().toJson(this);
	}
}
