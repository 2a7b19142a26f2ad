package com.lanvatra.sdk.data.bean;

import java.util.List;

/**
 * 可购买的基金列表
 */
public class AvailableFunds {
	public List<AvailableFund> datatable;
}
