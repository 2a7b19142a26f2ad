/*
 * Stand-in for the ChinaPay payment plug-in's session state (outside code of a payment service, which can't be had),
 * with only the fields the plug-in's activities use: the order being paid and the device it is paid from.
 */
package com.lanvilio.chinapay.util;

public class CPGlobaInfo {
	public static String sessionId = "";
	public static String merchantNo, orderNo, orderTime, featureCode, signature;
	public static String model, osVersion, deviceId;

	public static void init() {
		sessionId = "";
		merchantNo = orderNo = orderTime = featureCode = signature = null;
		model = osVersion = deviceId = null;
	}
}
