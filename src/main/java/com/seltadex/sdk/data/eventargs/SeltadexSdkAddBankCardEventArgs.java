/*
 * Reads the results of a bank card binding event from the event argument map: the binding serial,
 * the card number and the bank name. Each getter passes its key to getValue with an empty string
 * as the default.
 */
package com.seltadex.sdk.data.eventargs;

import java.util.Map;

public class SeltadexSdkAddBankCardEventArgs extends SeltadexSdkEventArgs {

    public SeltadexSdkAddBankCardEventArgs(Map<String, String> eventArgsMap) {
        super(eventArgsMap);
    }

    /** 绑定银行卡事件参数key [bankSerial] */
    public static final String BankSerial = "bankSerial";

    /** 绑定银行卡事件参数key [bankCard] */
    public static final String BankCard = "bankCard";

    /** 绑定银行卡事件参数key [bankName] */
    private static final String BankName = "bankName";

    /**
     * 获取银行卡绑定流水号
     *
     * @return
     */
    public String getBankSerial() {
        return getValue(BankSerial, "");
    }

    /**
     * 获取银行卡号
     *
     * @return
     */
    public String getBankCard() {
        return getValue(BankCard, "");
    }

    /**
     * 获取银行名称
     *
     * @return
     */
    public String getBankName() {
        return getValue(BankName, "");
    }
}
