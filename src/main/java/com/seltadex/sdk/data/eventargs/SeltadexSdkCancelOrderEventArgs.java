package com.seltadex.sdk.data.eventargs;

import com.seltadex.sdk.utils.SeltadexSdkStringUtil;

import java.util.Map;

/**
 * Text getters default to "" and numeric getters default to 0 when their key is missing.
 */
public class SeltadexSdkCancelOrderEventArgs extends SeltadexSdkEventArgs {
	/** The apply serial. */
	private static final String ApplySerial = "applySerial";

	/** The fund code. */
	private static final String FundCode = "fundCode";

	/** The fund name. */
	private static final String FundName = "fundName";

	/** The bank name. */
	private static final String BankName = "bankName";

	/** The bank card. */
	private static final String BankCard = "bankCard";
	
	/** The bank card info. */
	private static final String BankCardInfo = "bankCardInfo";

	/** The amount. */
	private static final String Amount = "amount";

	/** The shares. */
	private static final String Shares = "shares";

	/**
	 * Instantiates a new shu mi sdk cancel order event args.
	 *
	 * @param eventArgsMap
	 *            the event args map
	 */
	public SeltadexSdkCancelOrderEventArgs(Map<String, String> eventArgsMap) {
		super(eventArgsMap);
	}

	/**
	 * Gets the apply serial.
	 *
	 * @return the apply serial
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
	 * Gets the bank card.
	 *
	 * @return the bank card
	 */
	public String getBankCard() {
		return getValue(BankCard, "");
	}

	/**
	 * Gets the bank card info.
	 *
	 * @return the bank card info
	 */
	public String getBankCardInfo() {
		// Falls back to the bankCard value when bankCardInfo is absent, and then to "".
		return getValue(BankCardInfo, this.getBankCard());
	}
	
	/**
	 * Gets the amount.
	 *
	 * @return the amount
	 */
	public double getAmount() {
		// The amount is parsed from a string, with 0 as the default when the key is missing.
		return SeltadexSdkStringUtil.toDouble(getValue(Amount, ""), 0);
	}

	/**
	 * Gets the shares.
	 *
	 * @return the shares
	 */
	public double getShares() {
		// Shares are parsed the same way as the amount, so a missing key gives 0.
		return SeltadexSdkStringUtil.toDouble(getValue(Shares, ""), 0);
	}

}
