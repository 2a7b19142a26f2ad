/*
 * Backend environments that SeltadexSdkData can switch between: online, sandbox and testing.
 */
package com.seltadex.sdk.env;

public enum SeltadexSdkAPIEnv{
	ENV_TRADE_ONLINE,
	ENV_TRADE_SANDBOX,
	ENV_TRADE_TESTING,
}
