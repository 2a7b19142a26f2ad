/*
 * Requests the cash withdrawal limit, with no parameters, and parses the unwrapped response into
 * CashTakeLimit.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.data.bean.CashTakeLimit;

/**
 * 获取现金提取限（取款功能）
 * 
 * 
 */
public class Fund123TakeLimit extends CommonFund123Data {

	public Fund123TakeLimit() {
		this.requestUrl = this.fund123OpenApi
				+ "get.json/trade_foundation.gettakelimit";
	}

	/**
	 * 获得Object类型值
	 */
	public CashTakeLimit getRequestAsyn_Object() {
		return this.getObejctForSingle(CashTakeLimit.class);
	}

}
