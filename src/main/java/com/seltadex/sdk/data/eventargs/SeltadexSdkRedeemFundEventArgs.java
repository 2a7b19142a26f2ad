package com.seltadex.sdk.data.eventargs;

import com.seltadex.sdk.utils.SeltadexSdkStringUtil;

import java.util.Map;

/**
 * Keys here are public, unlike in the buy and cancel events, so callers can build a map with
 * matching names.
 */
public class SeltadexSdkRedeemFundEventArgs extends SeltadexSdkEventArgs {
    /** The fund code. */
    public static final String FundCode = "fundCode";

    /** The fund name. */
    public static final String FundName = "fundName";

    /** The apply serial. */
    public static final String ApplySerial = "applySerial";

    /** The bank name. */
    public static final String BankName = "bankName";

    /** The bank acco. */
    public static final String BankAcco = "bankAcco";

    /** The bank card info. */
    public static final String BankCardInfo = "bankCardInfo";

    /** The apply sum. */
    public static final String ApplySum = "applySum";

    /** The quick redeem flag. */
    public static final String IsQuickRedeem = "isQuickRedeem";

    /** The redeem datetime */
    public static final String DateTime = "dateTime";

    /**
     * Instantiates a new shu mi sdk redeem fund event args.
     *
     * @param eventArgsMap the event args map
     */
    public SeltadexSdkRedeemFundEventArgs(Map<String, String> eventArgsMap) {
        super(eventArgsMap);
    }

    /**
     * Gets the apply serial.
     *
     * @return the applySerial
     */
    public String getApplySerial() {
        return getValue(ApplySerial, "");
    }

    /**
     * Gets the fund code.
     *
     * @return the fund code
     */
    public String getFundCode() {
        return getValue(FundCode, "");
    }

    /**
     * Gets the fund name.
     *
     * @return the fund name
     */
    public String getFundName() {
        return getValue(FundName, "");
    }

    /**
     * Gets the bank name.
     *
     * @return the bank name
     */
    public String getBankName() {
        return getValue(BankName, "");
    }

    /**
     * Gets the bank acco.
     *
     * @return the bank acco
     */
    public String getBankCard() {
        // getBankCard reads the bankAcco key. This class defines no bankCard key.
        return getValue(BankAcco, "");
    }

    /**
     * Gets the bank card info.
     *
     * @return the bank card info
     */
    public String getBankCardInfo() {
        // Falls back to the bankAcco value when bankCardInfo is absent, and then to "".
        return getValue(BankCardInfo, this.getBankCard());
    }

    /**
     * Gets the apply sum.
     *
     * @return the apply sum
     */
    public double getApplySum() {
        // The apply sum is parsed from a string and is 0 when the key is missing.
        return SeltadexSdkStringUtil.toDouble(getValue(ApplySum, ""), 0);
    }

    /**
     * Gets a value indicating whether the redeem is a quick redeem.
     * returns true if it is a quick redeem, otherwise, returns false.
     *
     * @return the is quick
     */
    public boolean isQuickRedeem() {
        // An absent isQuickRedeem key is read as the string false, so the default is not quick.
        return SeltadexSdkStringUtil.toBoolean(getValue(IsQuickRedeem, "false"));
    }

    /**
     * Gets the redeem datetime
     *
     * @return the redeem datetime
     */
    public String getTradeDateTime() {
        // getTradeDateTime reads the dateTime key and returns the raw string.
        return getValue(DateTime, "");
    }
}
