package com.seltadex.sdk.data.eventargs;

import com.seltadex.sdk.utils.SeltadexSdkStringUtil;

import java.util.Map;

/**
 * All keys are private, so callers go through the getters. Text getters give "" and numeric
 * getters give 0 when a key is absent.
 */
public class SeltadexSdkBuyFundEventArgs extends SeltadexSdkEventArgs {
	/** The apply serial. */
	private static final String ApplySerial = "applySerial";

	/** The fund code. */
	private static final String FundCode = "fundCode";

	/** The fund name. */
	private static final String FundName = "fundName";

	/** The bank name. */
	private static final String BankName = "bankName";

	/** The bank acco. */
	private static final String BankAcco = "bankAcco";

	/** The bank serial. */
	private static final String BankSerial = "bankSerial";

	/** The apply sum. */
	private static final String ApplySum = "applySum";
	
	/** The orderTime. */
	private static final String DateTime = "dateTime";

	/**
	 * Instantiates a new shu mi sdk buy fund event args.
	 *
	 * @param eventArgsMap
	 *            the event args map
	 */
	public SeltadexSdkBuyFundEventArgs(Map<String, String> eventArgsMap) {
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
	public String getBankAcco() {
		return getValue(BankAcco, "");
	}

	/**
	 * Gets the bank serial.
	 * 
	 * @return the bankSerial
	 */
	public String getBankSerial() {
		return getValue(BankSerial, "");
	}

	/**
	 * Gets the apply sum.
	 *
	 * @return the apply sum
	 */
	public double getApplySum() {
		return SeltadexSdkStringUtil.toDouble(getValue(ApplySum, ""), 0);
	}
	
	/**
	 * Gets the order time.
	 *
	 * @return the order time
	 */
	public String getDateTime() {
		// Returned as the raw string from the event, with no date parsing here.
		return getValue(DateTime, "");
	}

}
