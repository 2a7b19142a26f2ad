/*
 * Builds the server addresses the SDK talks to. Each service getter picks one of three constants
 * by environment. The update helpers assemble a manifest URL from a server, a path, the consumer
 * and a version. Every result passes through local, so a single system property can redirect all
 * of them to one host. The nested SeltadexApi and SeltadexUpdate classes only hold the constants
 * these methods read.
 */
package com.seltadex.sdk.env;

import java.io.File;
import java.util.Random;

class SeltadexSdkUrlManager {

    /**
     * 系统属性seltadex.server（如 http://127.0.0.1:8090/）把各服务器地址指向本机，原主机名成为路径的第一段
     */
    static String local(String url) {
        String server = System.getProperty("seltadex.server");
        return server == null ? url : server + url.replaceFirst("^https?://", "");
    }

    /**
     * Selects the fund API base by environment. ENV_TRADE_ONLINE and any other value fall through
     * to the production address. A null envCode throws NullPointerException, since switching on a
     * null enum does so. The three getters below follow the same pattern.
     */
    public static String hundsunFundApi(SeltadexSdkAPIEnv envCode) {
        String url;
        switch ( envCode ) {
            case ENV_TRADE_SANDBOX:
                url = SeltadexApi.sandbox_hundsun_fundapi;
                break;
            case ENV_TRADE_TESTING:
                url = SeltadexApi.test_hundsun_fundapi;
                break;
            case ENV_TRADE_ONLINE:
            default:
                url = SeltadexApi.hundsun_fundapi;
        }
        return local(url);
    }

    public static String fund123OpenApi(SeltadexSdkAPIEnv envCode) {
        String url;
        switch ( envCode ) {
            case ENV_TRADE_SANDBOX:
                url = SeltadexApi.sandbox_fund123_openapi;
                break;
            case ENV_TRADE_TESTING:
                url = SeltadexApi.test_fund123_openapi;
                break;
            case ENV_TRADE_ONLINE:
            default:
                url = SeltadexApi.fund123_openapi;
        }
        return local(url);
    }

    public static String fund123Oauth(SeltadexSdkAPIEnv envCode) {
        String url;
        switch ( envCode ) {
            case ENV_TRADE_SANDBOX:
                url = SeltadexApi.sandbox_fund123_oauth;
                break;
            case ENV_TRADE_TESTING:
                url = SeltadexApi.test_fund123_oauth;
                break;
            case ENV_TRADE_ONLINE:
            default:
                url = SeltadexApi.fund123_oauth;
        }
        return local(url);
    }
    public static String fund123MyFundOpenApi(SeltadexSdkAPIEnv envCode) {
        String url;
        switch ( envCode ) {
            case ENV_TRADE_SANDBOX:
                url = SeltadexApi.sandbox_fund123_myfund_openapi;
                break;
            case ENV_TRADE_TESTING:
                url = SeltadexApi.test_fund123_myfund_openapi;
                break;
            case ENV_TRADE_ONLINE:
            default:
                url = SeltadexApi.fund123_myfund_openapi;
        }
        return local(url);
    }
    public static String updateBundleURL(boolean bBackUrl, String consumer, int sdkVer){
        StringBuilder bundleUrl = new StringBuilder();
        if(bBackUrl){
            bundleUrl.append( SeltadexUpdate.sdkUpdateServerBackup );
        }
        else{
            bundleUrl.append( SeltadexUpdate.sdkUpdateServer );
        }
        bundleUrl.append( SeltadexUpdate.sdkUpdateAddr );
        bundleUrl.append(consumer);
        if(sdkVer>1){
            bundleUrl.append( String.format( "_v%d/", sdkVer) );
        }
        else{
            bundleUrl.append( "/" );
        }
        bundleUrl.append( SeltadexUpdate.updateManifestName );
        // Only the backup URL gets an id query, a random number from 0 to 999999, so consecutive
        // backup requests usually carry different URLs.
        if(bBackUrl) {
            bundleUrl.append("?id=" + new Random().nextInt(1000000));
        }
        return local(bundleUrl.toString());
    }

    public static String newUpdateBundleURL(boolean bBackUrl, String consumer, int sdkVer){
        StringBuilder bundleUrl = new StringBuilder();
        if(bBackUrl){
            bundleUrl.append( SeltadexUpdate.sdkUpdateServerBackup );
        }
        else{
            bundleUrl.append( SeltadexUpdate.sdkUpdateServer );
        }
        bundleUrl.append( "/seltadex_sdk/android/" );
        bundleUrl.append( "v" + sdkVer );
        // File.separator is the platform path separator, which is / on Android, so these appends
        // produce the URL slashes there.
        bundleUrl.append( File.separator );
        bundleUrl.append(consumer);
        bundleUrl.append( File.separator );
        bundleUrl.append( SeltadexUpdate.updateManifestName );
        if(bBackUrl) {
            bundleUrl.append("?id=" + new Random().nextInt(1000000));
        }
        return local(bundleUrl.toString());
    }

    public static String getSeltadexLogServerURL(){
        return local(SeltadexApi.seltadex_log_server);
    }

    /**
     * Uses the same environment selection as the getters above, but all three constants hold the
     * same address, so every environment yields the same URL.
     */
    public static String getSeltadexFinancialData(SeltadexSdkAPIEnv envCode)
    {
        String url;
        switch (envCode){
            case ENV_TRADE_SANDBOX :
                url = SeltadexApi.sandbox_shumibao_mobile_server;
                break;
            case ENV_TRADE_TESTING :
                url = SeltadexApi.test_shumibao_mobile_server;
                break;
            case ENV_TRADE_ONLINE: default:
                url = SeltadexApi.shumibao_mobile_server;
        }
        return local(url);
    }

    /**
     * Each service has an online, a test and a sandbox constant, read by the matching switch
     * above. All of them end with a slash except the log server.
     */
    static class SeltadexApi {
        public static final String hundsun_fundapi = "https://trade.brokerage.example/fundapi/";
        public static final String test_hundsun_fundapi = "http://test.trade.brokerage.example/fundapi/";
        public static final String sandbox_hundsun_fundapi = "http://trade.brokerage.example:7080/fundapi/";

        public static final String fund123_openapi = "https://trade.brokerage.example/openapi/";
        public static final String test_fund123_openapi = "http://test.trade.brokerage.example/openapi/";
        public static final String sandbox_fund123_openapi = "http://sandbox.trade.brokerage.example/openapi/";

        public static final String fund123_oauth = "https://account.brokerage.example/oauth/";
        public static final String test_fund123_oauth = "http://test.account.brokerage.example/oauth/";
        public static final String sandbox_fund123_oauth = "http://sandbox.account.brokerage.example/oauth/";

        public static final String fund123_myfund_openapi = "http://openapi.brokerage.example/";
        public static final String test_fund123_myfund_openapi = "http://test.openapi.brokerage.example/";
        public static final String sandbox_fund123_myfund_openapi = "http://sandbox.openapi.brokerage.example/";


        public static final String shumibao_mobile_server = "http://jrsj1.data.brokerage.example/Trade/";
        public static final String test_shumibao_mobile_server = "http://jrsj1.data.brokerage.example/Trade/";
        public static final String sandbox_shumibao_mobile_server = "http://jrsj1.data.brokerage.example/Trade/";
        public static final String seltadex_log_server = "http://log.reportserver.brokerage.example/report";
    }

    /**
     * The server names have no trailing slash, and sdkUpdateAddr both starts and ends with one, so
     * concatenating them yields single slashes. The enclosing class can read these private fields
     * because it is the same top-level class.
     */
    static class SeltadexUpdate {
        private static final String sdkUpdateServer = "https://tools.brokerage.example";
        private static final String sdkUpdateServerBackup = "https://backup.cdn.example";
        private static final String sdkUpdateAddr = "/seltadex_sdk/android/";
        private static final String updateManifestName = "update.android.manifest";
    }
}
