/*
 * Requests holding history over a range of days from the myFund API and parses the
 * datatable-wrapped response into MyFundHoldHistories.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.data.bean.MyFundHoldHistories;

/**
 * 获取基金的历史持有份额数据
 * 
 * 
 */
public class Fund123MyfundGetHoldHistory extends CommonFund123Data {
	private static final String AccountBookId = "accountBookId";
	private static final String RealPartition = "RealPartition";
	private static final String RegionDay = "regionDay";

	/**
	 * @param regionDay 查询的时间区间
	 */
	public Fund123MyfundGetHoldHistory(int regionDay) {
		this.requestUrl = this.fund123MyFundOpenApi
				+ "get.json/myfund.getholdhistory";
		CommonStringUtil.addValueToMap(this.addMap, AccountBookId,
				RealPartition);
		// regionDay is sent as decimal text; for example, 30 becomes "30".
		CommonStringUtil.addValueToMap(this.addMap, RegionDay,
				Integer.toString(regionDay));
	}

	/**
	 * 获得Object类型值
	 */
	public MyFundHoldHistories getRequestAsyn_Object() {
		return this.getObejct(MyFundHoldHistories.class);
	}
}
