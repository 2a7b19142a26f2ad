package com.lanvatra.sdk.data.bean;

import java.util.HashMap;

/**
 * 交易账户的附加信息（字段由接口决定）
 */
public class AccountExtraInfo extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
