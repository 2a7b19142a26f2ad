/*
 * Maps an environment number to the base address of each of three backend services. Each method
 * starts from the online prefix and switches to the test constant for EnvTradeTest (1) or the
 * sandbox constant for EnvTradeSandbox (2). All other numbers keep the online prefix. The nested
 * classes only hold string constants.
 */
package com.lanvatra.sdk;

/**
 * 管理URL地址的类
 * 
 */
class Fund123UrlManager {

	/**
	 * 根据当前环境获取金证url前缀
	 * 
	 * @param env
	 *            1 测试环境；2 沙箱环境；其他为在线环境
	 */
	public static String hundsunFundApi(int env) {
		// The default is set before the switch, so an unknown env such as 7 falls through to the
		// online prefix.
		String baseUrl = SeltadexApi.hundsun_fundapi;
		switch (env) {
		case Fund123SdkEnv.EnvTradeTest:
			baseUrl = SeltadexApi.test_hundsun_fundapi;
			break;
		case Fund123SdkEnv.EnvTradeSandbox:
			baseUrl = SeltadexApi.sandbox_hundsun_fundapi;
			break;
		default:
			break;
		}
		return baseUrl;
	}

	/**
	 * 根据当前环境获取数米OPENAPI 的 前缀
	 * 
	 * @param env
	 *            1 测试环境；2 沙箱环境；其他为在线环境
	 */
	public static String fund123OpenApi(int env) {
		String baseUrl = SeltadexApi.fund123_openapi;
		switch (env) {
		case Fund123SdkEnv.EnvTradeTest:
			baseUrl = SeltadexApi.test_fund123_openapi;
			break;
		case Fund123SdkEnv.EnvTradeSandbox:
			baseUrl = SeltadexApi.sandbox_fund123_openapi;
			break;
		default:
			break;
		}

		return baseUrl;
	}

	/**
	 * 根据当前环境获取数米登录地址的前缀
	 * 
	 * @param env
	 *            1 测试环境；2 沙箱环境；其他为在线环境
	 */
	public static String fund123Oauth(int env) {
		String baseUrl = SeltadexApi.fund123_oauth;
		switch (env) {
		case Fund123SdkEnv.EnvTradeTest:
			baseUrl = SeltadexApi.test_fund123_oauth;
			break;
		case Fund123SdkEnv.EnvTradeSandbox:
			baseUrl = SeltadexApi.sandbox_fund123_oauth;
			break;
		default:
			break;
		}
		return baseUrl;
	}

	/**
	 * 数米及金证接口地址
	 * 
	 * @hide
	 */
	static class SeltadexApi {

		/**
		 * Online prefixes, used for env 0 and any unmatched value.
		 */
		public static final String hundsun_fundapi = "https://trade.fund123.cn/fundapi/";
		public static final String fund123_openapi = "https://trade.fund123.cn/openapi/";
		public static final String fund123_oauth = "https://account.fund123.cn/oauth/";

		/**
		 * Sandbox prefixes, chosen when env is 2.
		 */
		public static final String sandbox_hundsun_fundapi = "http://trade.fund123.cn:7080/fundapi/";
		public static final String sandbox_fund123_openapi = "http://sandbox.trade.fund123.cn/openapi/";
		public static final String sandbox_fund123_oauth = "http://sandbox.account.fund123.cn/oauth/";

		/**
		 * Test prefixes, chosen when env is 1.
		 */
		public static final String test_hundsun_fundapi = "https://test.trade.fund123.cn/fundapi/";
		public static final String test_fund123_openapi = "http://test.openapi.fund123.cn/openapi/";
		public static final String test_fund123_oauth = "http://test.account.fund123.cn/oauth/";
	}

	/**
	 * 数米更新地址
	 * 
	 * @hide
	 */
	static class SeltadexUpdate {

		/**
		 * The update location and manifest file name are private to this nested class.
		 */
		private static final String sdkUpdateAddr = "http://tools.fund123.cn/seltadex_sdk/android/";
		private static final String updateManifestName = "update.android.manifest";

	}

}
