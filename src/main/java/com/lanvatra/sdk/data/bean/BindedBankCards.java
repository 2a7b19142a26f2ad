package com.lanvatra.sdk.data.bean;

import java.util.List;
import java.util.Map;

/**
 * 已绑定的银行卡列表（每项字段由接口决定）
 */
public class BindedBankCards {
	public List<Map<String, Object>> datatable;
}
