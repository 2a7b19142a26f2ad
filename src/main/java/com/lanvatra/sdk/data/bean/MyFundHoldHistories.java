package com.lanvatra.sdk.data.bean;

import java.util.List;
import java.util.Map;

/**
 * 历史持仓列表（每项字段由接口决定）
 */
public class MyFundHoldHistories {
	public List<Map<String, Object>> datatable;
}
