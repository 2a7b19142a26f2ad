/*
 * Requests bound bank cards, with no parameters, and parses the datatable-wrapped response into
 * BindedBankCards.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.data.bean.BindedBankCards;

/**
 * 获得已绑定的银行卡信息
 * 
 * 
 */
public class Fund123BindBankCards extends CommonFund123Data {

	public Fund123BindBankCards() {
		this.requestUrl = this.fund123OpenApi
				+ "get.json/trade_payment.getbindbankcards";
	}

	/**
	 * 获得Object类型值
	 */
	public BindedBankCards getRequestAsyn_Object() {
		return this.getObejct(BindedBankCards.class);
	}
}
