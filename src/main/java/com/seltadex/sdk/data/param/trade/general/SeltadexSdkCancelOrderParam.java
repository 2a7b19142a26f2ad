/*
 * Carries the fields of a cancel-order request, which the inherited toJsonString turns into JSON.
 * The three setParam overloads fill different fields. The one-argument form sets only the
 * lowercase "applySerial" key. The deprecated forms set "ApplySerial" and the order details
 * instead. Fields never set stay null, and Gson leaves them out of the JSON.
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

public class SeltadexSdkCancelOrderParam extends SeltadexSdkTradeParamBase{

	@SerializedName("applySum")
	private Double applySum;
	
	@SerializedName("TradeAccount")
	private String tradeAccount;
	
	@SerializedName("BankName")
	private String bankName;

	@SerializedName("BankAccount")
	private String bankAccount;

	@SerializedName("FundCode")
	private String fundCode;

	@SerializedName("FundName")
	private String fundName;

	/**
	 * Serialized as "ApplySerial". It is separate from applySerial below, which is serialized as
	 * "applySerial", and different overloads fill the two.
	 */
	@SerializedName("ApplySerial")
	private String ApplySerial;

	@SerializedName("businessName")
	private String businessName;

	@Deprecated
	@SerializedName("Amount")
	private Double amount;

	@Deprecated
	@SerializedName("Shares")
	private Double shares;

	@Deprecated
	@SerializedName("Status")
	private Integer status;

	@Deprecated
	@SerializedName("ApplyDateTime")
	private String applyDateTime;

	@SerializedName("applySerial")
	private String applySerial;
	
	/**
	 * If this is the only call, the JSON is just {"applySerial":"..."}, because every other field
	 * is still null.
	 */
	public void setParam(String applySerial) {
		this.applySerial = applySerial;
	}
	@Deprecated
	public void setParam(String ApplySerial, String fundCode, String fundName,  
			Double applySum, String tradeAcco, String bankName,
			String bankAcco, String businessName) {
		this.ApplySerial = ApplySerial;
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.applySum = applySum;
		this.tradeAccount = tradeAcco;
		this.bankName = bankName;
		this.bankAccount = bankAcco;
		this.businessName = businessName;
	}
	
	/**
	 * Does what the eight-argument overload does, and also fills the amount, shares, status and
	 * applyDateTime keys.
	 */
	@Deprecated
	public void setParam(String ApplySerial, String fundCode, String fundName,  
			Double applySum, String tradeAcco, String bankName,
			String bankAcco, String businessName, Double amount, Double shares,
			Integer status, String applyDateTime) {
		this.ApplySerial = ApplySerial;
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.applySum = applySum;
		this.tradeAccount = tradeAcco;
		this.bankName = bankName;
		this.bankAccount = bankAcco;
		this.businessName = businessName;
		this.shares = shares;
		this.status = status;
		this.applyDateTime = applyDateTime;
		this.amount = amount;
	}
}
