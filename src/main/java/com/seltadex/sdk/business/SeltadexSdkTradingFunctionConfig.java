/*
 * Holds, for each fund trading function, the trade parameter class it accepts and the HTML page
 * file that shows it, in two lookup tables built once when the single instance is first requested.
 * getConfigItemMap hands callers one of the two tables depending on
 * SeltadexSdkEnv.getWBPluginVersion(). That value is read on every call, so the choice can change
 * between calls while the tables themselves stay as built. Both tables list the same 24 functions
 * with the same parameter classes and differ only in the page file for ModifyDividend. A null
 * parameter class marks a function that takes no parameter.
 */
package com.seltadex.sdk.business;

import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkCancelOrderParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkCardValidationParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkModifyDividendParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkModifyRegularInvestAgreementParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRedeemParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRegularInvestParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkTransformFundParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkUnbindBankCardParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkCashNormalRedeemParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkCashQuickRedeemParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkCashRechargeParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkGenerateFundAccountParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkRedeemNoAccountParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkVerifyMobileNumberParam;
import com.seltadex.sdk.env.SeltadexSdkEnv;

import java.util.EnumMap;

/**
 * Package-private, so only code in com.seltadex.sdk.business, such as
 * SeltadexSdkFundTradingHelper, can reach it.
 */
class SeltadexSdkTradingFunctionConfig {

    private static SeltadexSdkTradingFunctionConfig instance;

    /**
     * Creates the instance, and with it both tables, on the first call; later calls return that
     * same object.
     */
    public static SeltadexSdkTradingFunctionConfig getInstance() {
        if (null == instance)
            instance = new SeltadexSdkTradingFunctionConfig();

        return instance;
    }

    /**
     * Table returned when the plugin version is 2.
     */
    private EnumMap<SeltadexSdkFundTradingFunction, ConfigItem> mFunctionParamConfigMap;
    /**
     * Table returned for any other plugin version value.
     */
    private EnumMap<SeltadexSdkFundTradingFunction, ConfigItem> mTraditionalFunctionParamConfigMap;

    /**
     * Each init method creates its EnumMap before its add calls write into it, so an add helper
     * must not run before its init method has assigned the field.
     */
    private SeltadexSdkTradingFunctionConfig() {
        initFunctionParamConfigMap();
        initTraditionalFunctionParamConfigMap();
    }

    private void initFunctionParamConfigMap() {
        // EnumMap iterates in the enum's declaration order, not in insertion order, and a second
        // put for the same function replaces the earlier item.
        mFunctionParamConfigMap = new EnumMap<>(SeltadexSdkFundTradingFunction.class);
        addConfigItem(SeltadexSdkFundTradingFunction.Purchase, SeltadexSdkPurchaseFundParam.class, "doPurchase.html");
        // A null class means makeTradingBundle stores no parameter for this function, even when
        // one is passed.
        addConfigItem(SeltadexSdkFundTradingFunction.Authentication, null, "authentication.html");
        addConfigItem(SeltadexSdkFundTradingFunction.ModifyDividend, SeltadexSdkModifyDividendParam.class, "doModifyDividend.html");
        addConfigItem(SeltadexSdkFundTradingFunction.CancelOrder, SeltadexSdkCancelOrderParam.class, "cancelOrder.html");
        addConfigItem(SeltadexSdkFundTradingFunction.ChangeTradePassword, null, "modifyTradePassword.html");
        addConfigItem(SeltadexSdkFundTradingFunction.ForgetTradePassword, null, "forgetTradePassword.html");
        // NormalRedeem and QuickRedeem share one parameter class and differ only in their page.
        addConfigItem(SeltadexSdkFundTradingFunction.NormalRedeem, SeltadexSdkRedeemParam.class, "normalRedeemFund.html");
        addConfigItem(SeltadexSdkFundTradingFunction.QuickRedeem, SeltadexSdkRedeemParam.class, "quickRedeemFund.html");
        addConfigItem(SeltadexSdkFundTradingFunction.UnbindBankCard, SeltadexSdkUnbindBankCardParam.class, "unbindBankcards.html");

        // Both bank card verification functions take the same parameter class but open different
        // pages.
        addConfigItem(SeltadexSdkFundTradingFunction.VerifyBankCardChinaPnr, SeltadexSdkCardValidationParam.class, "mobileValidation.html");
        addConfigItem(SeltadexSdkFundTradingFunction.VerifyBankCardYeepay, SeltadexSdkCardValidationParam.class, "cardValidation.html");

        addConfigItem(SeltadexSdkFundTradingFunction.BankCardManagement, null, "manageBankcards.html");
        addConfigItem(SeltadexSdkFundTradingFunction.AddBankCard, null, "addBankcards.html");
        addConfigItem(SeltadexSdkFundTradingFunction.TransformFund, SeltadexSdkTransformFundParam.class, "transformFund.html");
        addConfigItem(SeltadexSdkFundTradingFunction.RegularInvest, SeltadexSdkRegularInvestParam.class, "regularInvestFund.html");
        addConfigItem(SeltadexSdkFundTradingFunction.ModifyRegularInvestAgreement, SeltadexSdkModifyRegularInvestAgreementParam.class, "modifyRegularInvestAgreement.html");
        // Reuses the agreement parameter class of the previous entry, paired with a confirmation
        // page.
        addConfigItem(SeltadexSdkFundTradingFunction.ModifyRegularInvestStatus, SeltadexSdkModifyRegularInvestAgreementParam.class, "confirm-modifyRegularInvestAgreement.html");
        addConfigItem(SeltadexSdkFundTradingFunction.ChangeMobile, null, "changemobile.html");


        // Each Smb function has its own parameter class from the smb package.
        addConfigItem(SeltadexSdkFundTradingFunction.SmbGenerateFundAcco, SeltadexSdkGenerateFundAccountParam.class, "generateFundAccount.html");
        addConfigItem(SeltadexSdkFundTradingFunction.SmbVerifyMobileNumber, SeltadexSdkVerifyMobileNumberParam.class, "verifyMobileNumber.html");
        addConfigItem(SeltadexSdkFundTradingFunction.SmbCashRecharge, SeltadexSdkCashRechargeParam.class, "tradeCashRecharge.html");
        addConfigItem(SeltadexSdkFundTradingFunction.SmbCashNormalRedeem, SeltadexSdkCashNormalRedeemParam.class, "tradeCashNormalRedeem.html");
        addConfigItem(SeltadexSdkFundTradingFunction.SmbCashQuickRedeem, SeltadexSdkCashQuickRedeemParam.class, "tradeCashQuickRedeem.html");
        addConfigItem(SeltadexSdkFundTradingFunction.SmbRedeemNoTradeAccount, SeltadexSdkRedeemNoAccountParam.class, "redeemFund-noTradeAccount.html");
    }

    private void initTraditionalFunctionParamConfigMap() {
        // Mirrors initFunctionParamConfigMap entry for entry. Keeping both in step matters,
        // because a function added to only one table gets a null page name and has its parameter
        // dropped under the other plugin version.
        mTraditionalFunctionParamConfigMap = new EnumMap<>(SeltadexSdkFundTradingFunction.class);
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.Purchase, SeltadexSdkPurchaseFundParam.class, "doPurchase.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.Authentication, null, "authentication.html");
        // This is the only page name that differs between the tables: doModify.html here,
        // doModifyDividend.html in the other table.
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.ModifyDividend, SeltadexSdkModifyDividendParam.class, "doModify.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.CancelOrder, SeltadexSdkCancelOrderParam.class, "cancelOrder.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.ChangeTradePassword, null, "modifyTradePassword.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.ForgetTradePassword, null, "forgetTradePassword.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.NormalRedeem, SeltadexSdkRedeemParam.class, "normalRedeemFund.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.QuickRedeem, SeltadexSdkRedeemParam.class, "quickRedeemFund.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.UnbindBankCard, SeltadexSdkUnbindBankCardParam.class, "unbindBankcards.html");

        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.VerifyBankCardChinaPnr, SeltadexSdkCardValidationParam.class, "mobileValidation.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.VerifyBankCardYeepay, SeltadexSdkCardValidationParam.class, "cardValidation.html");

        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.BankCardManagement, null, "manageBankcards.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.AddBankCard, null, "addBankcards.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.TransformFund, SeltadexSdkTransformFundParam.class, "transformFund.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.RegularInvest, SeltadexSdkRegularInvestParam.class, "regularInvestFund.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.ModifyRegularInvestAgreement, SeltadexSdkModifyRegularInvestAgreementParam.class, "modifyRegularInvestAgreement.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.ModifyRegularInvestStatus, SeltadexSdkModifyRegularInvestAgreementParam.class, "confirm-modifyRegularInvestAgreement.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.ChangeMobile, null, "changemobile.html");


        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.SmbGenerateFundAcco, SeltadexSdkGenerateFundAccountParam.class, "generateFundAccount.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.SmbVerifyMobileNumber, SeltadexSdkVerifyMobileNumberParam.class, "verifyMobileNumber.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.SmbCashRecharge, SeltadexSdkCashRechargeParam.class, "tradeCashRecharge.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.SmbCashNormalRedeem, SeltadexSdkCashNormalRedeemParam.class, "tradeCashNormalRedeem.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.SmbCashQuickRedeem, SeltadexSdkCashQuickRedeemParam.class, "tradeCashQuickRedeem.html");
        addTraditionalConfigItem(SeltadexSdkFundTradingFunction.SmbRedeemNoTradeAccount, SeltadexSdkRedeemNoAccountParam.class, "redeemFund-noTradeAccount.html");
    }

    /**
     * For example, a value of 2 returns mFunctionParamConfigMap, while 1, 3 or any other value
     * returns mTraditionalFunctionParamConfigMap. Callers get the stored map itself, so changes
     * they make to it persist for later lookups.
     */
    public EnumMap<SeltadexSdkFundTradingFunction, ConfigItem> getConfigItemMap() {
        if (2 == SeltadexSdkEnv.getWBPluginVersion())
            return mFunctionParamConfigMap;

        return mTraditionalFunctionParamConfigMap;
    }


    /**
     * Writes only to mFunctionParamConfigMap; addTraditionalConfigItem is the counterpart for the
     * other table.
     */
    private void addConfigItem(SeltadexSdkFundTradingFunction function, Class<? extends SeltadexSdkTradeParamBase> clazz, String pageFileName) {
        mFunctionParamConfigMap.put(function, new ConfigItem(clazz, pageFileName));
    }

    private void addTraditionalConfigItem(SeltadexSdkFundTradingFunction function, Class<? extends SeltadexSdkTradeParamBase> clazz, String pageFileName) {
        mTraditionalFunctionParamConfigMap.put(function, new ConfigItem(clazz, pageFileName));
    }

    /**
     * Holder for one table entry. Its constructor is private, so only code inside
     * SeltadexSdkTradingFunctionConfig creates items, though both fields stay public and
     * assignable.
     */
    public static class ConfigItem {
        /**
         * Checked with isInstance in makeTradingBundle. When null, no check is made and the
         * parameter is dropped.
         */
        public Class<? extends SeltadexSdkTradeParamBase> clazzTradeParam;
        /**
         * File name that getTradingPageFileName returns for this function.
         */
        public String pageFileName;

        private ConfigItem(Class<? extends SeltadexSdkTradeParamBase> clazz, String pageFileName) {
            this.clazzTradeParam = clazz;
            this.pageFileName = pageFileName;
        }
    }
}
