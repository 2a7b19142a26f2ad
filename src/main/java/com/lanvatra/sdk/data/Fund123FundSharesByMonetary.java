/*
 * Requests monetary-channel share data, with no parameters, and parses the datatable-wrapped
 * response into FundShares.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.data.bean.FundShares;

/**
 * 获取基金米富宝信息 说明：米富宝提供的基金当前购入、赎回份额数据
 * 
 * 
 */
public class Fund123FundSharesByMonetary extends CommonFund123Data {

	public Fund123FundSharesByMonetary() {
		this.requestUrl = this.fund123OpenApi
				+ "get.json/trade_foundation.getfundsharesbymonetary";
	}

	/**
	 * 获得Object类型值
	 */
	public FundShares getRequestAsyn_Object() {
		return this.getObejct(FundShares.class);
	}
}
