package com.lanvatra.sdk.data;

/**
 * 提供API的当前状态。
 * 
 */
public enum Fund123ApiStatus {
	/**
	 * API正常。
	 */
	STATUS_OK,
	/**
	 * API维护中。
	 */
	STATUS_IN_MAINTENACE,
	/**
	 * 交易系统异常。
	 */
	STATUS_TRADE_SYSTEM_ERROR,
	/**
	 * 服务器异常。
	 */
	STATUS_RUNTIME_ERROR,
}
