/*
 * These int codes pick which server address the Open-Api service uses when it reads its request
 * annotation.
 */
package com.seltadex.sdk.data.service.openapi;

public class SeltadexSdkDataServiceType {

	public static final int FUND_TRADING_OPENAPI = 0;
	
	public static final int MY_FUND_OPENAPI = 1;
}
