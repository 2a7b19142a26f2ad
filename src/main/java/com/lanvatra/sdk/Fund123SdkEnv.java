package com.lanvatra.sdk;

import android.content.Context;

import com.seltadex.sdk.env.SeltadexSdkAPIEnv;
import com.seltadex.sdk.env.SeltadexSdkEnv;

/**
 * 数米SDK环境配置API Fund123 SDK environment configuration class.<br>
 * Fund123 SDK version string: '20140117'
 * 
 * Class variables:<br>
 * ver: version string<br>
 * EnvTradeOnline: online user identifier<br>
 * EnvTradeTest: testing user<br>
 * EnvTradeSandbox: sandbox user<br>
 */
@Deprecated
public final class Fund123SdkEnv {
	/**
	 * Returned by getSdkVersion. The int constants below are mapped to SeltadexSdkAPIEnv values by
	 * switchEnv and read back by getEnv.
	 */
	private static final String ver = "20140117";
	/**
	 * Online usage configuration
	 */
	public static final int EnvTradeOnline = 0;

	/**
	 * Testing users configuration
	 */
	public static final int EnvTradeTest = 1;
	/**
	 * Sandbox users configuration
	 */
	public static final int EnvTradeSandbox = 2;

	/**
	 * Get the Fund123 SDK version string
	 * 
	 * @return version string
	 */
	public static String getSdkVersion() {
		return ver;
	}

	/**
	 * Initialization parameters
	 */
	public static void init(Context context) {
		SeltadexSdkEnv.init(context);
	}

	/**
	 * API calls the operating environment
	 * <p>
	 * Switch to use the running environment(User).
	 * <p>
	 * '0' normal user; '1' test user; '2' sandbox user; any other value uses
	 * the online environment
	 * 
	 * @param envTag
	 *            Please refer to the class constants '
	 * @see #EnvTradeOnline ', '
	 * @see #EnvTradeTest ', '
	 * @see #EnvTradeSandbox '
	 */
	@Deprecated
	public static void switchEnv(int envTag) {

		// Starting from online means any envTag other than 1 or 2 selects the online environment.
		SeltadexSdkAPIEnv env = SeltadexSdkAPIEnv.ENV_TRADE_ONLINE;

		switch (envTag) {
		case EnvTradeOnline:
			env = SeltadexSdkAPIEnv.ENV_TRADE_ONLINE;
			break;
		case EnvTradeTest:
			env = SeltadexSdkAPIEnv.ENV_TRADE_TESTING;
			break;
		case EnvTradeSandbox:
			env = SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX;
			break;
		}

		// This changes the environment globally through SeltadexSdkEnv, so it affects every later
		// SDK call, not just this class.
		SeltadexSdkEnv.switchToEnv(env);

	}

	/**
	 * 获取当前环境
	 * <p>
	 * Get the environment currently in use.
	 * 
	 * @return '0' indicates the normal user; '1' indicates the testing user;
	 *         '2' indicates the sandbox user
	 * 
	 */
	@Deprecated
	public static int getEnv() {
		SeltadexSdkAPIEnv env = SeltadexSdkEnv.getEnv();

		// Any environment other than sandbox or testing is reported as 0. So switchEnv(x) followed
		// by getEnv() returns x only for 0, 1 and 2, and returns 0 for every other value.
		int ev = 0;

		switch (env) {
		case ENV_TRADE_SANDBOX:
			ev = EnvTradeSandbox;
			break;
		case ENV_TRADE_TESTING:
			ev = EnvTradeTest;
			break;
		default:
			ev = EnvTradeOnline;
			break;

		}

		return ev;
	}

	/**
	 * 设置是否使用Sandbox沙箱环境访问后台(Just for Sandbox users)
	 * <p>
	 * 
	 * @param isSandbox
	 * 
	 *            为true时使用沙箱环境；为false时使用生产环境。
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static void switchToSandbox(boolean isSandbox) {
		// This can select only sandbox or online. Use switchEnv to reach the testing environment.
		SeltadexSdkEnv.switchToEnv(isSandbox ? SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX
				: SeltadexSdkAPIEnv.ENV_TRADE_ONLINE);
	}

	/**
	 * 是否处于Sandbox沙箱环境(Just for Sandbox users)
	 * 
	 * @return true处于沙箱环境，false处于非沙箱环境
	 * @deprecated
	 */
	@Deprecated
	public static boolean isSandboxEnv() {
		// True only for sandbox. The testing environment reports false.
		return SeltadexSdkEnv.getEnv() == SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX;
	}

	/**
	 * 是否从后备更新HTML资源
	 * 
	 * @return Update: true<br>
	 *         Not Update: false
	 */
	public static boolean isBackupUpdate() {
		return SeltadexSdkEnv.isBackupUpdate();
	}

	/**
	 * 设置按照什么版本的HTML进行开发，请参阅SDK HTML API了解API变更和版本要求。
	 * 
	 * @param version
	 *            包含API方法的HTML的时间戳标识。
	 * @see #getSdkWebBundleVersion
	 */
	public static void setWebBundleVersion(int version) {
		SeltadexSdkEnv.setWebBundleNo(version);
	}

	/**
	 * Get the version that SDK HTML uses
	 * <p>
	 * Get the actual version of the HTML currently in use.
	 * 
	 * @return the version number
	 * @see #setWebBundleVersion
	 */
	public static int getSdkWebBundleVersion() {
		return SeltadexSdkEnv.getSdkWebBundleNo();
	}

	/**
	 * 是否强制性从后备更新HTML资源
	 * <p>
	 * 
	 * @param isBackup
	 *            为true时从后备更新。
	 */
	public static void switchToBackupUpdate(boolean isBackup) {
		SeltadexSdkEnv.switchToBackupUpdate(isBackup);
	}

	/**
	 * 获取当前SDK标签
	 * <p>
	 * Get the current SDK tag.
	 * 
	 * @return the SDK consumer tag in String format.
	 */
	public static String getSdkConsumerTag() {
		return SeltadexSdkEnv.getSdkConsumer();
	}

	/**
	 * 获取sdk最高支持的版本
	 */
	public static int getSdkMaxSupportedVer() {
		return SeltadexSdkEnv.getSdkMaxSupportedBundleNo();
	}

	/**
	 * Get the default WEB bundle resource update address
	 * <p>
	 * The default WEB bundle resource update address used in SDK
	 * 
	 * @return default WEB bundle resource update address used in SDK
	 */
	public static String getUpdateURL() {
		return SeltadexSdkEnv.getUpdateURL();
	}

	/**
	 * Get the local bundle working directory
	 * 
	 * @return the directory where the bundles are located
	 */
	public static String getBaseDir() {
		return SeltadexSdkEnv.getBaseDir();
	}

	/**
	 * Get the bundle expansion file address into which the SDK unpacks
	 * 
	 * @return the directory where the unpacked bundles are placed
	 */
	public static String getBundleLocation(Context context) {
		// The context argument is not used. The location comes from SeltadexSdkEnv alone.
		return SeltadexSdkEnv.getWebBundleLocation();
	}

	/**
	 * Get the OpenAPI address used by the current environment
	 * 
	 * @return the OpenAPI address in String format
	 */
	public static String getFund123OpenApi() {
		return SeltadexSdkEnv.getOpenApiURL();
	}

	/**
	 * Get the OAuth address used by the current environment
	 * 
	 * @return the OAuth address in String format
	 */
	public static String getFund123Oauth() {
		return SeltadexSdkEnv.getOauthApiURL();
	}

	/**
	 * Get the fund API address used by the current environment
	 * 
	 * @return the API address in String format
	 */
	public static String getHundsunFundApi() {
		return SeltadexSdkEnv.getFundApiURL();
	}

	/**
	 * 设置是否监测HTML MD5值
	 * 
	 * @param isCheck
	 *            为true时检查MD5
	 */
	public static void setCheckWebBundleMd5(boolean isCheck) {
		SeltadexSdkEnv.setCheckWebBundleMd5(isCheck);
	}

	/**
	 * get is need check Web Bundle MD5 or not
	 */
	public static boolean isCheckWebBundleMd5() {
		return SeltadexSdkEnv.isCheckWebBundleMd5();
	}
	
	/**
	 * Get the MyFund OpenAPI address used by the current environment
	 * 
	 * @return the MyFund OpenAPI address in String format
	 */
	public static String getFund123MyFundOpenApi() {
		return SeltadexSdkEnv.getMyFundOpenApi();
	}

}
