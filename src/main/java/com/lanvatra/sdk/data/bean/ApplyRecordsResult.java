package com.lanvatra.sdk.data.bean;

import java.util.HashMap;

/**
 * 交易申请记录的查询结果（字段由接口决定）
 */
public class ApplyRecordsResult extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
