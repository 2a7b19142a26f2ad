/*
 * Process-wide holder of SDK settings: the consumer decoded from an encrypted manifest meta-data
 * key, the backend environment, and the web bundle number. The bundle number is capped by a
 * per-consumer maximum taken from the oldVersion map. getUpdateURL and getWebBundleLocation both
 * branch on whether the current number equals that maximum. URL getters pass the current
 * environment to SeltadexSdkUrlManager.
 */
package com.seltadex.sdk.env;

import android.content.Context;

import com.seltadex.sdk.utils.SeltadexSdkAESCryptoUtil;
import com.seltadex.sdk.utils.SeltadexSdkAndroidUtil;
import com.seltadex.sdk.version.SeltadexSdkVersion;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SeltadexSdkData {
	private static final String DECRYPT_PASS = "AES_KEY_16_CHARS";
	private static final String DEFAULT_CONSUMER = "universal";
	private static SeltadexSdkData mInstance;

	private Context mContext;
	/**
	 * Maps a consumer to its highest old bundle number; the current maximum is one above the
	 * consumer's entry.
	 */
	private final HashMap<String, Integer> oldVersion = new HashMap<String, Integer>();

	private String mConsumer = DEFAULT_CONSUMER;

	private SeltadexSdkAPIEnv SdkAPIEnv = SeltadexSdkAPIEnv.ENV_TRADE_ONLINE; 
	private boolean mUseBackupUpdate = false;
	private int mWebBundleNo = 1;
	private boolean mCheckWebBundleMd5 = true;
	private boolean mSeparateWebView = false;
	private AtomicBoolean mEnableHardwareAccelarate = new AtomicBoolean(false); 
	private int mWbPluginVersion = 1;
	
	
	private SeltadexSdkData(Context ctx){
		mContext = ctx.getApplicationContext();
		initConsumer();
		// oldVersion is still empty here, so the starting bundle number is 1.
		mWebBundleNo = this.getSdkMaxSupportedBundleNo();
	}
	
	public String getSdkVersion () {
		return SeltadexSdkVersion.getVersionName();
	}
	
	public boolean isSeparateWebView () {
		return mSeparateWebView;
	}
	
	public void setSeparateWebView (boolean separate) {
		mSeparateWebView = separate;
	}
	
	public int getWBPluginVersion () {
		return mWbPluginVersion;
	}
	
	public void setWBPluginVersion (int wbPluginVersion) {
		mWbPluginVersion = wbPluginVersion;
	}
	
	public boolean getEnableHardwareAccelarate () {
		return mEnableHardwareAccelarate.get();
	}
	
	public void setEnableHardwareAccelarate (boolean value) {
		mEnableHardwareAccelarate.set(value);
	}
	
	public void setCheckWebBundleMd5(boolean checkMd5) {
		mCheckWebBundleMd5 = checkMd5;
	}
	
	public boolean isCheckWebBundleMd5() {
		return mCheckWebBundleMd5;
	}
	
	public int getWebBundleNo(){
		return mWebBundleNo;
	}
	
	/**
	 * Values above the maximum are clamped to it and others are kept as given: with a maximum of
	 * 3, 5 becomes 3 and 2 stays 2.
	 */
	public void setWebBundleNo(final int bundleVer){
		int maxSupportedVer = getSdkMaxSupportedBundleNo();
		int targetBundleVer = bundleVer;
		if (bundleVer > maxSupportedVer)
			targetBundleVer = maxSupportedVer;
		mWebBundleNo = targetBundleVer;
	}
	
	public String getConsumer(){
		// Lower-cased for paths, while URL building and the oldVersion lookup use mConsumer as
		// decoded.
		return mConsumer.toLowerCase(Locale.CHINA);
	}
	
	private void initConsumer(){
		//现在此处读取数盟加密的key值
		String sdkConsumerKey = SeltadexSdkAndroidUtil.getMetaData(mContext, "SELTADEX_SDK_CONSUMER_KEY", "");
		mConsumer = decryptSdkConsumerKey(sdkConsumerKey);
	}
	
	/**
	 * Only merges entries. mWebBundleNo keeps its value, so a new maximum reaches it only through
	 * a later switchConsumer or setWebBundleNo.
	 */
	public void setOldVersionConfig(Map<String, Integer> versionMap){
		oldVersion.putAll(versionMap);
	}
	
	public void switchConsumer(String sdkConsumerKey){
		mConsumer = decryptSdkConsumerKey(sdkConsumerKey);
		mWebBundleNo = this.getSdkMaxSupportedBundleNo();
	}
	
	private String decryptSdkConsumerKey(String sdkConsumerKey){
		String result = DEFAULT_CONSUMER;
		// Any exception from decryption leaves the default consumer.
		try{
			result = SeltadexSdkAESCryptoUtil.decrypt(DECRYPT_PASS, sdkConsumerKey);
		}catch(Exception ex){}
		return result;
	}
	
	/**
	 * The first call fixes the instance; later calls only refresh the stored application context
	 * when it differs.
	 */
	public static SeltadexSdkData getInstance(final Context ctx){
		if (mInstance == null) {
			mInstance = new SeltadexSdkData(ctx);
		}
		if (mInstance.mContext != ctx.getApplicationContext()){
			mInstance.mContext = ctx.getApplicationContext();
		}
		return mInstance;
	}
	
	public void switchToSandbox(boolean val) {
		//数盟沙箱
		SdkAPIEnv = (val ? SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX : SeltadexSdkAPIEnv.ENV_TRADE_ONLINE);	
	}
	
	public boolean isSandboxEnv(){
		//数盟沙箱
		return SdkAPIEnv.equals(SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX);	
	}
	
	public void switchToEnv(SeltadexSdkAPIEnv envCode) {
		SdkAPIEnv = envCode;
	}
	
	public SeltadexSdkAPIEnv getEnv(){
		return SdkAPIEnv;
	}
	
	public void switchToBackupUpdate(boolean useBackupUpdate){
		mUseBackupUpdate = useBackupUpdate;
	}
	
	public boolean isBackupUpdate(){
		return mUseBackupUpdate;
	}
	
	public String hundsunFundApi(){
		return SeltadexSdkUrlManager.hundsunFundApi(this.getEnv());
	}
	
	public String fund123Oauth(){
		return SeltadexSdkUrlManager.fund123Oauth(this.getEnv());
	}
	
	public String fund123OpenApi(){
		return SeltadexSdkUrlManager.fund123OpenApi(this.getEnv());
	}
	
	public String fund123MyFundOpenApi(){
		return SeltadexSdkUrlManager.fund123MyFundOpenApi(this.getEnv());
	}
	
	public String getUpdateURL(){
		// At the maximum bundle number the URL is built from the plugin version, otherwise from
		// the bundle number itself.
		return mWebBundleNo == this.getSdkMaxSupportedBundleNo() ? 
				SeltadexSdkUrlManager.newUpdateBundleURL(mUseBackupUpdate, mConsumer, SeltadexSdkVersion.getPluginVersion()) : SeltadexSdkUrlManager.updateBundleURL(mUseBackupUpdate, mConsumer, mWebBundleNo);
	}
	
	public String getWebBundleLocation(){
		StringBuilder sb = new StringBuilder();
		sb.append("fund123");
		sb.append(File.separator);
		// With consumer abc and bundle number 2 below a maximum of 3, the path is fund123/abc_v2.
		// At the maximum it is fund123/v followed by the plugin version, then /abc.
		if (mWebBundleNo == this.getSdkMaxSupportedBundleNo()) {
			sb.append("v" + SeltadexSdkVersion.getPluginVersion());
			sb.append(File.separator);
			sb.append(this.getConsumer());
		} else {
			sb.append(this.getConsumer());
			if(mWebBundleNo > 1){
				sb.append("_v" + mWebBundleNo);
			}
		}
		return sb.toString();
	}
	
	public int getSdkMaxSupportedBundleNo(){
		Integer version = oldVersion.get(mConsumer);
		// No entry for the consumer gives a maximum of 1; an entry of 2 gives 3.
		if(version == null) return 1;
		return version + 1;
	}
	
	public String getSeltadexLogServerURL(){
		return SeltadexSdkUrlManager.getSeltadexLogServerURL();
	}
	
	public String getFinancialDataUrl(){
		return SeltadexSdkUrlManager.getSeltadexFinancialData(getEnv());
	}
	
	public String getUserAgent(){
		return SeltadexSdkAndroidUtil.getUserAgent(mContext);
	}
	
}
