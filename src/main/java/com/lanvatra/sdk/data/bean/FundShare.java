package com.lanvatra.sdk.data.bean;

/**
 * 基金份额（trade_foundation.getfundshares的一项）
 */
public class FundShare {
	public String FundCode;
	public String FundName;
	public String ShareType;
	public String TradeAccount;
	public String BankName;
	public String BankAccount;
	public double UsableRemainShare;
	public String MelonMethod;
}
