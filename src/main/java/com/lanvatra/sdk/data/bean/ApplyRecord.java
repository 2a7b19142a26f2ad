package com.lanvatra.sdk.data.bean;

/**
 * 交易申请记录
 */
public class ApplyRecord {
	public String ApplySerial;
	public String FundCode;
	public String FundName;
	public String BankName;
	public String BankAccount;
	public String ApplyDateTime;
	public String TradeAccount;
	public Double Amount;
	public Double Shares;
	public Integer Status;
}
