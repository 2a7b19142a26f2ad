/*
 * Static facade for SDK configuration. init stores the application context, and most other methods
 * fetch the SeltadexSdkData instance for that context and forward a get or set to it. The
 * environment switches, the is-checks and the URL getters all read or write the single environment
 * value held in that instance. Directory queries go to SeltadexSdkSdCardUtil and version queries
 * go to SeltadexSdkVersion. init must run first, because until then the stored context is null,
 * and every call that uses it passes null along.
 */
package com.seltadex.sdk.env;

import android.content.Context;
import android.os.Build;

import com.seltadex.sdk.update.SeltadexSdkWbPluginVerification;
import com.seltadex.sdk.utils.SeltadexSdkSdCardUtil;
import com.seltadex.sdk.version.SeltadexSdkVersion;

import java.util.Map;

public class SeltadexSdkEnv {

    /**
     * Application context captured by init. It is null before init and is shared by every static
     * method here that needs a context.
     */
    private static Context mContext;

    /**
     * Sets the environment that all the environment-dependent getters below read. The three
     * switchTo helpers are fixed-argument shortcuts for this same call.
     */
    public static void switchToEnv(SeltadexSdkAPIEnv code) {
        SeltadexSdkData.getInstance(mContext).switchToEnv(code);
    }

    public static SeltadexSdkAPIEnv getEnv() {
        return SeltadexSdkData.getInstance(mContext).getEnv();
    }

    public static void switchToSandbox() {
        SeltadexSdkData.getInstance(mContext).switchToEnv(SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX);
    }

    public static void switchToOnline() {
        SeltadexSdkData.getInstance(mContext).switchToEnv(SeltadexSdkAPIEnv.ENV_TRADE_ONLINE);
    }

    public static void switchToTesting() {
        SeltadexSdkData.getInstance(mContext).switchToEnv(SeltadexSdkAPIEnv.ENV_TRADE_TESTING);
    }
    /**
     * True only when the stored environment equals the sandbox constant. isOnline and isTesting
     * compare the same stored enum value against distinct constants, so at most one of the three
     * is true at a time.
     */
    public static boolean isSandbox() {
        return SeltadexSdkData.getInstance(mContext).getEnv().equals(SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX);
    }

    public static boolean isOnline() {
        return SeltadexSdkData.getInstance(mContext).getEnv().equals(SeltadexSdkAPIEnv.ENV_TRADE_ONLINE);
    }

    public static boolean isTesting() {
        return SeltadexSdkData.getInstance(mContext).getEnv().equals(SeltadexSdkAPIEnv.ENV_TRADE_TESTING);
    }

    public static String getFundApiURL() {
        return SeltadexSdkData.getInstance(mContext).hundsunFundApi();
    }

    public static String getOpenApiURL() {
        return SeltadexSdkData.getInstance(mContext).fund123OpenApi();
    }
    public static String getMyFundOpenApi() {
        return SeltadexSdkData.getInstance(mContext).fund123MyFundOpenApi();
    }
    public static String getOauthApiURL() {
        return SeltadexSdkData.getInstance(mContext).fund123Oauth();
    }

    public static String getFinancialDataUrl() {
        return SeltadexSdkData.getInstance(mContext).getFinancialDataUrl();
    }

    public static boolean isCheckWebBundleMd5() {
        return SeltadexSdkData.getInstance(mContext).isCheckWebBundleMd5();
    }

    public static boolean isBackupUpdate() {
        return SeltadexSdkData.getInstance(mContext).isBackupUpdate();
    }

    public static String getUpdateURL() {
        return SeltadexSdkData.getInstance(mContext).getUpdateURL();
    }

    public static String getSeltadexLogServerURL() {
        return SeltadexSdkData.getInstance(mContext).getSeltadexLogServerURL();
    }

    /**
     * Base directory lookup is delegated to SeltadexSdkSdCardUtil with the stored context. The
     * overload below adds an internal flag, which it passes through unchanged.
     */
    public static String getBaseDir() {
        return SeltadexSdkSdCardUtil.getBaseDir(mContext);
    }

    public static boolean existBaseDir() {
        return SeltadexSdkSdCardUtil.existBaseDir(mContext);
    }

    public static String getBaseDir(boolean internal) {
        return SeltadexSdkSdCardUtil.getBaseDir(mContext, internal);
    }

    public static void switchToBackupUpdate(boolean useBackup) {
        SeltadexSdkData.getInstance(mContext).switchToBackupUpdate(useBackup);
    }

    public static int getSdkMaxSupportedBundleNo() {
        return SeltadexSdkData.getInstance(mContext).getSdkMaxSupportedBundleNo();
    }

    public static int getSdkWebBundleNo() {
        return SeltadexSdkData.getInstance(mContext).getWebBundleNo();
    }


    public static void setWBPluginVersion(int pluginVer){
        SeltadexSdkData.getInstance(mContext).setWBPluginVersion(pluginVer);
    }

    public static int getWBPluginVersion() {
        return SeltadexSdkData.getInstance(mContext).getWBPluginVersion();
    }

    public static void setWebBundleNo(int bundleVer) {
        SeltadexSdkData.getInstance(mContext).setWebBundleNo(bundleVer);
    }

    public static void setCheckWebBundleMd5(boolean checkMd5) {
        SeltadexSdkData.getInstance(mContext).setCheckWebBundleMd5(checkMd5);
    }

    public static String getSdkConsumer()
    {
        return SeltadexSdkData.getInstance(mContext).getConsumer();
    }

    /**
     * Decides plugin support from the OS release string alone. Only releases exactly equal to
     * 2.3.1 or 2.3.3 give false. The match uses string equality, so a release such as 2.3 or 2.3.4
     * returns true.
     */
    public static boolean isSdkPluginSupported()
    {
        if(Build.VERSION.RELEASE.equals("2.3.1")
                || Build.VERSION.RELEASE.equals("2.3.3")){
            return false;
        }
        return true;
    }
    /**
     * Returns the application context stored by init, not any context a caller passed in. It is
     * null before init.
     */
    public  static Context getApplicationContext() {
        return mContext;
    }


    public static void setEnableHardwareAccelarate(boolean bEnable) {
        SeltadexSdkData.getInstance(mContext).setEnableHardwareAccelarate(bEnable);
    }
    public static boolean getEnableHardwareAccelarate() {
        return SeltadexSdkData.getInstance(mContext).getEnableHardwareAccelarate();
    }

    /**
     * Synchronized on the class, so concurrent init calls run one after another. A second call
     * replaces the stored context and requests the update manifest again.
     */
    public static synchronized void init(Context context) {
        // Keeps the application context rather than the caller's context, so an Activity passed
        // here is not what the static field holds.
        SeltadexSdkEnv.mContext = context.getApplicationContext();
        // Reaches the data instance with the caller's own context before the manifest request is
        // made.
        SeltadexSdkData.getInstance(context);
        // Starts the update-manifest request last, after the context and the data instance are in
        // place. What the request does is left to SeltadexSdkWbPluginVerification.
        SeltadexSdkWbPluginVerification.getInstance(context).requestUpdateManifest();
    }

    public static String getWebBundleLocation() {
        return SeltadexSdkData.getInstance(mContext).getWebBundleLocation();
    }

    public static boolean isSeperateWebView(){
        return SeltadexSdkData.getInstance(mContext).isSeparateWebView();
    }
    public static void setSeperateWebView(boolean seperateWebView){
        SeltadexSdkData.getInstance(mContext).setSeparateWebView(seperateWebView);
    }


    /**
     * Passes the version map straight to SeltadexSdkData; this method does not check its keys or
     * values.
     */
    public static void setOldVersionConfig(Map<String,Integer> map) {
        SeltadexSdkData.getInstance(mContext).setOldVersionConfig(map);
    }
    public static String getVersionName() {
        return SeltadexSdkVersion.getVersionName();
    }

    public static int getVersionCode() {
        return SeltadexSdkVersion.getVersionCode();
    }

    public static String getUserAgent() {
        return SeltadexSdkData.getInstance(mContext).getUserAgent();
    }
}
