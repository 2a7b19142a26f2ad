package com.lanvatra.sdk.data.bean;

import java.util.List;

/**
 * 基金份额列表
 */
public class FundShares {
	public List<FundShare> datatable;
}
