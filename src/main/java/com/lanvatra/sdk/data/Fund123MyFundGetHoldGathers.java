/*
 * Requests holding summaries from the myFund API and parses the datatable-wrapped response into
 * MyFundHoldGathers.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.data.bean.MyFundHoldGathers;

/**
 * 获取基金的持有份额汇总数据
 * 
 * 
 */
public class Fund123MyFundGetHoldGathers extends CommonFund123Data {
	/**
	 * Every request sends the fixed pair accountBookId=RealPartition.
	 */
	private static final String AccountBookId = "accountBookId";
	private static final String RealPartition = "RealPartition";
	/**
	 * 获取基金的持有份额汇总数据
	 * 
	 * 
	 */
	public Fund123MyFundGetHoldGathers() {
		this.requestUrl = this.fund123MyFundOpenApi
				+ "get.json/myfund.getholdgathers";
		CommonStringUtil.addValueToMap(this.addMap,
				AccountBookId, RealPartition);
	}

	/**
	 * 获得Object类型值
	 */
	public MyFundHoldGathers getRequestAsyn_Object() {
		return this.getObejct(MyFundHoldGathers.class);
	}
}
