/*
 * Exposes fixed SDK version constants: the name "1.5.7" and a numeric code derived from the same
 * parts.
 */
package com.seltadex.sdk.version;

public class SeltadexSdkVersion {


	private final static int PLUGIN_VERSION = 1;
	private final static int MAJOR = 1;
	private final static int MINOR = 5;
	private final static int REVISE = 7;

	public static int getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public static String getVersionName() {
		StringBuilder sb = new StringBuilder();
		sb.append(MAJOR);
		sb.append(".");
		sb.append(MINOR);
		sb.append(".");
		sb.append(REVISE);
		return sb.toString();
	}

	public static int getVersionCode() {
		// 7 + 5*10 + 1*100 gives 157. Each code stays distinct only while MINOR and REVISE stay
		// below 10.
		return REVISE +MINOR*10+MAJOR*100;
	}
	
	
}
