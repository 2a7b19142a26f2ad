/*
 * The error codes are negative, so the failure handler can pass them through the same int as a
 * positive HTTP status.
 */
package com.seltadex.sdk.data.service;

public class SeltadexSdkDataServiceConfig {
	// 接口调用异常
	public class ErrorCode{
		public static final int CONNECT_TIMEOUT=-96;
		public static final int SOCKET_TIMEOUT=-97;
		public static final int SOCKET_ERROR=-98;
		public static final int RUNTIME_ERROR=-99;
		public static final int ON_SUCCESS_ERROR=-100;
	}
}
