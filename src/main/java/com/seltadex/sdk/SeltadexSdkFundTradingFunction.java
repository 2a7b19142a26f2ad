package com.seltadex.sdk;

/**
 * 交易功能，每个功能对应web包中的一个页面
 */
public enum SeltadexSdkFundTradingFunction {
	Purchase, Authentication, ModifyDividend, CancelOrder, ChangeTradePassword, ForgetTradePassword, NormalRedeem,
	QuickRedeem, UnbindBankCard, VerifyBankCardChinaPnr, VerifyBankCardYeepay, BankCardManagement, AddBankCard,
	TransformFund, RegularInvest, ModifyRegularInvestAgreement, ModifyRegularInvestStatus, ChangeMobile,
	SmbGenerateFundAcco, SmbVerifyMobileNumber, SmbCashRecharge, SmbCashNormalRedeem, SmbCashQuickRedeem,
	SmbRedeemNoTradeAccount
}
