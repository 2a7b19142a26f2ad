package com.lanvatra.sdk.data.bean;

/**
 * 可购买的基金（trade_common.getavailablefund）
 */
public class AvailableFund {
	public String FundCode;
	public String FundName;
	public String ShareType;
	public String RiskLevel;
	public boolean SubscribeState;
	public boolean DeclareState;
}
