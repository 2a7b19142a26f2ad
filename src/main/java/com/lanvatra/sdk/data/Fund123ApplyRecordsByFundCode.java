/*
 * Requests purchase records for one fund code, with or without a status filter, and parses them
 * into ApplyRecordsResult.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.data.bean.ApplyRecordsResult;

/**
 * 获取基金交易申购指定基金记录
 * 
 * 
 */
public class Fund123ApplyRecordsByFundCode extends CommonFund123Data {
	// fundCode 基金代码 非必填
	// startTime 起始时间 必填
	// endTime 终止时间 必填
	// pageIndex 页码：默认为1 可以为空字符 非必填
	// pageSize 每页大小:默认为10 可以为空字符 非必填
	// status 购买记录状态 1 已成功 0 未成功
	
	public Fund123ApplyRecordsByFundCode(String startTime,
			String endTime, String pageIndex, String pageSize, String fundCode) {
		// Without a status, the request goes to the endpoint whose name has no trailing "1".
		this.requestUrl = this.fund123OpenApi
				+ "get.json/trade_foundation.getapplyrecordsbyfundcode";
		
		CommonStringUtil.addValueToMap(this.addMap, "startTime", startTime);
		CommonStringUtil.addValueToMap(this.addMap, "endTime", endTime);
		CommonStringUtil.addValueToMap(this.addMap, "pageIndex", pageIndex);
		CommonStringUtil.addValueToMap(this.addMap, "pageSize", pageSize);
		// The key here is lowercase "fundcode", unlike the camel-case time and page keys.
		CommonStringUtil.addValueToMap(this.addMap, "fundcode", fundCode);
		
	}
	public Fund123ApplyRecordsByFundCode(String startTime,
			String endTime, String pageIndex, String pageSize, String fundCode,String status) {
		// Passing status switches to the endpoint name ending in "1" and adds one more parameter.
		// The first five keys match the other constructor.
		this.requestUrl = this.fund123OpenApi
				+ "get.json/trade_foundation.getapplyrecordsbyfundcode1";
		
		CommonStringUtil.addValueToMap(this.addMap, "startTime", startTime);
		CommonStringUtil.addValueToMap(this.addMap, "endTime", endTime);
		CommonStringUtil.addValueToMap(this.addMap, "pageIndex", pageIndex);
		CommonStringUtil.addValueToMap(this.addMap, "pageSize", pageSize);
		CommonStringUtil.addValueToMap(this.addMap, "fundcode", fundCode);
		// Per the field notes above, 1 means succeeded and 0 means not yet succeeded. An empty
		// status is sent as an empty value.
		CommonStringUtil.addValueToMap(this.addMap, "status", status);
		
	}

	/**
	 * 获得Object类型值
	 */
	public ApplyRecordsResult getRequestAsyn_Object() {
		return this.getObejctForSingle(ApplyRecordsResult.class);
	}
}
