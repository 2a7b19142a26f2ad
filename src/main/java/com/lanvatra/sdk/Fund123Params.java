package com.lanvatra.sdk;

/**
 * Fund123 SDK parameter class. Include constants used in system, Fund123 SDK
 * Sample code demonstration
 */
public class Fund123Params {

	/**
	 * 认购
	 */
	public static final String BUY_ACTION_SUBSCRIBE = "S";

	/**
	 * 申购
	 */
	public static final String BUY_ACTION_PURCHASE = "P";
}
