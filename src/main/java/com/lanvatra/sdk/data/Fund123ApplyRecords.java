/*
 * Requests purchase records for a time range and parses the unwrapped response into
 * ApplyRecordsResult.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.data.bean.ApplyRecordsResult;

/**
 * 获取基金交易申购记录数据
 * 
 * 
 */
public class Fund123ApplyRecords extends CommonFund123Data {
	// startTime 起始时间 必填
	// endTime 终止时间 必填
	// pageIndex 页码：默认为1 可以为空字符 非必填
	// pageSize 每页大小:默认为10 可以为空字符 非必填

	/**
	 * 不带状态过滤
	 */
	public Fund123ApplyRecords(String startTime, String endTime,
			String pageIndex, String pageSize) {
		this.requestUrl = this.fund123OpenApi
				+ "get.json/trade_foundation.getapplyrecords";

		// An empty pageIndex or pageSize is still sent, as an empty value. A null argument is
		// logged and left out of the map.
		CommonStringUtil.addValueToMap(this.addMap, "startTime", startTime);
		CommonStringUtil.addValueToMap(this.addMap, "endTime", endTime);
		CommonStringUtil.addValueToMap(this.addMap, "pageIndex", pageIndex);
		CommonStringUtil.addValueToMap(this.addMap, "pageSize", pageSize);

	}

	/**
	 * 获得Object类型值
	 */
	public ApplyRecordsResult getRequestAsyn_Object() {
		return this.getObejctForSingle(ApplyRecordsResult.class);
	}
}
