/*
 * Packs a fund trading function and its optional trade parameter into an Android Bundle under two
 * fixed keys, and reads them back when a trading screen is built. makeTradingBundle and
 * getTradingPageFileName look the function up in the table that SeltadexSdkTradingFunctionConfig
 * currently selects, so the accepted parameter type and the page file name follow the same
 * configuration. getFundTradingArguments skips that lookup and stores any non-null parameter as
 * given.
 */
package com.seltadex.sdk.business;

import android.os.Bundle;

import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

import java.io.Serializable;
import java.util.EnumMap;

@SuppressWarnings("unused")
public final class SeltadexSdkFundTradingHelper {
    /**
     * These keys are shared by the writers and readers below, so a Bundle built elsewhere must use
     * the same strings for getTradingFunction and getTradingParam to find its values.
     */
    public final static String FundTradingFunctionTag = "SeltadexSdk.FundTrading.Function";
    public final static String FundTradingParamTag = "SeltadexSdk.FundTrading.Param";

    /**
     * 根据基金交易功能和交易参数生成 Bundle，用来构建对应的交易界面。
     *
     * @param functionCode 交易功能
     * @param param        交易参数
     */
    public static <T extends SeltadexSdkTradeParamBase> Bundle getFundTradingArguments(SeltadexSdkFundTradingFunction functionCode, T param) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FundTradingFunctionTag, functionCode);
        // A null parameter leaves the key absent, and getTradingParam then returns null for it.
        if (null != param)
            bundle.putSerializable(FundTradingParamTag, param);
        return bundle;
    }

    /**
     * The entries are built in a separate Bundle first, so when the type check throws, the
     * caller's bundle is left unchanged. putAll then overwrites only the keys it carries, so an
     * older parameter already in the bundle stays when no new one is added.
     */
    public static <T extends SeltadexSdkTradeParamBase> void setupTradingBundle(Bundle bundle, SeltadexSdkFundTradingFunction functionCode, T param) throws Exception {
        Bundle b = makeTradingBundle(functionCode, param);
        bundle.putAll(b);
    }

    private static <T extends SeltadexSdkTradeParamBase> Bundle makeTradingBundle(SeltadexSdkFundTradingFunction functionCode, T param) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FundTradingFunctionTag, functionCode);
        EnumMap<SeltadexSdkFundTradingFunction, SeltadexSdkTradingFunctionConfig.ConfigItem> configItemMap = SeltadexSdkTradingFunctionConfig.getInstance().getConfigItemMap();
        if (configItemMap.containsKey(functionCode)) {
            SeltadexSdkTradingFunctionConfig.ConfigItem config = configItemMap.get(functionCode);
            // A function configured with no parameter class drops any supplied parameter instead
            // of rejecting it. A function missing from the table keeps only the function key.
            if (param == null || config.clazzTradeParam == null)
                return bundle;
            // isInstance also accepts subclasses of the configured parameter type.
            if (config.clazzTradeParam.isInstance(param))
                bundle.putSerializable(FundTradingParamTag, param);
            else
                throw new Exception("传入参数有误，请检查参数");
        }
        return bundle;
    }

    /**
     * 根据交易功能，获取对应交易功能的网页文件名。
     *
     * @param functionCode 交易功能
     */
    public static String getTradingPageFileName(SeltadexSdkFundTradingFunction functionCode) {
        String fileName = null;
        EnumMap<SeltadexSdkFundTradingFunction, SeltadexSdkTradingFunctionConfig.ConfigItem> configItemMap = SeltadexSdkTradingFunctionConfig.getInstance().getConfigItemMap();
        // Returns null for a function that is not in the active table.
        if (configItemMap.containsKey(functionCode)) {
            SeltadexSdkTradingFunctionConfig.ConfigItem config = configItemMap.get(functionCode);
            fileName = config.pageFileName;
        }
        return fileName;
    }

    /**
     * 从 Bundle 中提取交易功能
     *
     * @param bundle Bundle 对象
     */
    public static SeltadexSdkFundTradingFunction getTradingFunction(Bundle bundle) {
        // A value of another type stored under this key makes the cast throw ClassCastException.
        return bundle.containsKey(FundTradingFunctionTag) ? (SeltadexSdkFundTradingFunction) bundle.get(FundTradingFunctionTag) : null;
    }

    /**
     * 从 Bundle 中提取交易参数
     *
     * @param bundle       Bundle 对象
     * @param functionCode 交易功能
     * @param clazz        交易参数类型
     */
    public static <T extends SeltadexSdkTradeParamBase> T getTradingParam(Bundle bundle, SeltadexSdkFundTradingFunction functionCode, Class<T> clazz) {
        if (bundle.containsKey(FundTradingParamTag)) {
            Serializable v = bundle.getSerializable(FundTradingParamTag);
            // isAssignableFrom admits subclasses of clazz, and a stored value of another type
            // yields null rather than a cast error.
            if (clazz.isAssignableFrom(v.getClass())) {
                return clazz.cast(v);
            }
        }
        return null;
    }
}
