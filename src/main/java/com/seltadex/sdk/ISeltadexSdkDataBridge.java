package com.seltadex.sdk;

import com.seltadex.sdk.data.eventargs.SeltadexSdkAddBankCardEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkChangeMobileEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCreateOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;

/**
 * 接入应用实现的数据桥：提供OAuth的consumer与用户token，接收交易页面的事件
 */
public interface ISeltadexSdkDataBridge {

	String getConsumerKey();

	String getConsumerSecret();

	String getAccessToken();

	String getAccessTokenSecret();

	SeltadexSdkConsumerUserInfo getConsumerUserInfo();

	void onSdkEvtAuthorized(SeltadexSdkAuthorizedEventArgs e);

	void onSdkEvtBuySuccessed(SeltadexSdkBuyFundEventArgs e);

	void onSdkEvtRedeemSuccessed(SeltadexSdkRedeemFundEventArgs e);

	void onSdkEvtCancelOrderSuccessed(SeltadexSdkCancelOrderEventArgs e);

	void onSdkEvtAddBankCardSuccessed(SeltadexSdkAddBankCardEventArgs e);

	void onSdkEvtNotHandled(SeltadexSdkEventArgs e);

	void onSdkEvtChangeMobileSuccessed(SeltadexSdkChangeMobileEventArgs e);

	void onSdkEvtCreateOrderSuccessed(SeltadexSdkCreateOrderEventArgs e);
}
