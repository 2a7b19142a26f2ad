/*
 * Requests holding statistics from the myFund API, always sending accountBookId=RealPartition.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.data.bean.MyFundHoldStat;

/**
 * 获取用户持有基金的统计数据
 * 
 * 
 */
public class Fund123MyfundGetHoldStat extends CommonFund123Data {
	private static final String AccountBookId = "accountBookId";
	private static final String RealPartition = "RealPartition";

	/**
	 * 获取用户持有基金的统计数据
	 * 
	 */
	public Fund123MyfundGetHoldStat() {
		this.requestUrl = this.fund123MyFundOpenApi
				+ "get.json/myfund.getholdstat";
		CommonStringUtil.addValueToMap(this.addMap,
				AccountBookId, RealPartition);
	}

	/**
	 * 获得Object类型值
	 */
	public MyFundHoldStat getRequestAsyn_Object() {
		// Unlike the other myFund requests, this one parses without the datatable wrapper.
		return this.getObejctForSingle(MyFundHoldStat.class);
	}
}
