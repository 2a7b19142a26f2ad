/*
 * Requests the available share amount for one fund code and parses it into AvailableFund.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.data.bean.AvailableFund;

/**
 * 获取单支基金交易的最大可用份额 获取当前融通交易账户下单支基金交易的最大可用份额。 当返回可用份额为0时，无法进行该支基金的交易。
 * 
 * 
 */
public class Fund123AvailableFund extends CommonFund123Data {

	public Fund123AvailableFund(String fundCode) {
		this.requestUrl = this.fund123OpenApi
				+ "get.json/trade_common.getavailablefund";

		CommonStringUtil.addValueToMap(this.addMap, "fundCode", fundCode);
		// Signs the request with application-level OAuth parameters instead of user-level ones.
		isCreateApplicationUrl = true;

	}

	public AvailableFund getRequestAsyn_Object() {
		return this.getObejctForSingle(AvailableFund.class);
	}
}
