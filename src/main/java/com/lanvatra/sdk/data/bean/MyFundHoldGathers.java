package com.lanvatra.sdk.data.bean;

import java.util.List;
import java.util.Map;

/**
 * 持仓汇总列表（每项字段由接口决定）
 */
public class MyFundHoldGathers {
	public List<Map<String, Object>> datatable;
}
