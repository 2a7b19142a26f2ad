package com.lanvatra.sdk.data.bean;

import java.util.HashMap;

/**
 * 取现额度（字段由接口决定）
 */
public class CashTakeLimit extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
