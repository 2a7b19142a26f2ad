package com.lanvatra.sdk.data.bean;

import java.util.HashMap;

/**
 * 持仓统计（字段由接口决定）
 */
public class MyFundHoldStat extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
