/*
 * Requests available shares for several funds, signed with application-level OAuth parameters.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.data.bean.AvailableFunds;

/**
 * 获取多支基金交易的最大可用份额 获取当前融通交易账户下多支基金交易的最大可用份额。 当返回可用份额为0时，表示无法进行该支基金的交易。
 * 
 * 
 */
public class Fund123AvailableFunds extends CommonFund123Data {

	public Fund123AvailableFunds() {
		this.requestUrl = this.fund123OpenApi
				+ "get.json/trade_common.getavailablefunds";
		isCreateApplicationUrl = true;

	}

	/**
	 * 获得Object类型值
	 */
	public AvailableFunds getRequestAsyn_Object() {
		// getObejct wraps the response under datatable before parsing.
		return this.getObejct(AvailableFunds.class);
	}
}
