/*
 * Requests fund share data, with no parameters, and parses the response wrapped under datatable
 * into FundShares.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.data.bean.FundShares;

/**
 * 数据请求接口简析：提供普通前端交易渠道的购入、赎回基金份额数据 说明：实时请求 请求地址：
 * get.json/trade_foundation.getfundshares
 * 
 * 
 */
public class Fund123FundShares extends CommonFund123Data {

	public Fund123FundShares() {
		this.requestUrl = this.fund123OpenApi
				+ "get.json/trade_foundation.getfundshares";
	}

	/**
	 * 获得Object类型值
	 */
	public FundShares getRequestAsyn_Object() {
		return this.getObejct(FundShares.class);
	}
}
