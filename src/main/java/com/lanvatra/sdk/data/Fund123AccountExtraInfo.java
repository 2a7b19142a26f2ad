/*
 * Requests account extra info with no extra parameters and parses the unwrapped response into
 * AccountExtraInfo.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.data.bean.AccountExtraInfo;

/**
 * 获得账户信息大分类相关信息
 * 
 * 
 */
public class Fund123AccountExtraInfo extends CommonFund123Data {

	public Fund123AccountExtraInfo() {
		this.requestUrl = this.fund123OpenApi
				+ "get.json/trade_account.getaccountextrainfo";
	}

	/**
	 * 获得Object类型值
	 */
	public AccountExtraInfo getRequestAsyn_Object() {
		return this.getObejctForSingle(AccountExtraInfo.class);
	}
}
