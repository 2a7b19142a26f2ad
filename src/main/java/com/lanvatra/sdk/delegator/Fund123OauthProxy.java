/*
 * Adapts a Fund123OauthInterface implementation so it can also be passed where an
 * ISeltadexSdkDataBridge is expected. Every Fund123OauthInterface method forwards unchanged to the
 * wrapped delegate, passing maps and return values straight through. The ISeltadexSdkDataBridge
 * side carries no data: its getters return null and its typed event callbacks do nothing. As a
 * result, credentials and events reach the delegate only through the return* methods and the
 * Map-based calls.
 */
package com.lanvatra.sdk.delegator;

import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAddBankCardEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkChangeMobileEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCreateOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;

import java.util.Map;

/**
 * 委托代理
 */
public class Fund123OauthProxy implements Fund123OauthInterface , ISeltadexSdkDataBridge{
    /**
     * The only state: the implementation every forwarded call lands on; it is set once in the
     * constructor and never replaced.
     */
    private Fund123OauthInterface delegate = null;

    /**
     * The delegate is stored as given, so it must be non-null before any forwarding method is
     * called, or that call throws NullPointerException.
     */
    public Fund123OauthProxy(Fund123OauthInterface delegate) {
        this.delegate = delegate;
    }

    /**
     * Forwards the token map as-is; no keys are checked or added here, so the delegate sees
     * exactly what the caller built.
     */
    @Override
    public void getAouthToken(Map<String, String> aouthTokenInfo) {
        delegate.getAouthToken(aouthTokenInfo);
    }

    @Override
    public String returnOauthConsumerKey() {
        return delegate.returnOauthConsumerKey();
    }

    @Override
    public String returnOauthConsumerSecret() {
        return delegate.returnOauthConsumerSecret();
    }

    @Override
    public String returnOauthToken() {
        return delegate.returnOauthToken();
    }

    @Override
    public String returnOauthTokenSecret() {
        return delegate.returnOauthTokenSecret();
    }

    @Override
    public String returnUserPhoneNum() {
        return delegate.returnUserPhoneNum();
    }

    @Override
    public void userPurchaseFundSuccess(Map<String, String> fund123EventInfo) {
        delegate.userPurchaseFundSuccess(fund123EventInfo);
    }

    @Override
    public void userRedeemFundSuccess(Map<String, String> fund123EventInfo) {
        delegate.userRedeemFundSuccess(fund123EventInfo);
    }

    @Override
    public void userCancelOrderSuccess(Map<String, String> fund123EventInfo) {
        delegate.userCancelOrderSuccess(fund123EventInfo);
    }

    /**
     * May return null, because the delegate's contract allows it; callers of this proxy must
     * handle that case themselves.
     */
    @Override
    public ConsumerUserInfo readConsumerUserInfo() {
        return delegate.readConsumerUserInfo();
    }

	@Override
	public void userAddBankCardSuccess(Map<String, String> fund123EventInfo) {
		delegate.userAddBankCardSuccess(fund123EventInfo);
	}

	/**
	 * Forwarded even for tags that also have a dedicated method above; whether an event reaches
	 * both is decided by the caller, not here.
	 */
	@Override
	public void onSdkEvent(String sdkEventTag, Map<String, String> fund123EventInfo) {
		delegate.onSdkEvent(sdkEventTag, fund123EventInfo);
	}

	/**
	 * Even when the delegate holds a token and secret, the bridge getters still give null; code
	 * that needs credentials must use returnOauthToken and its siblings.
	 */
	@Override
	public String getConsumerKey() {
		// 仅为ISeltadexSdkDataBridge的接口兼容， 因为Fund123OauthInterface并没有相关信息
		return null;
	}

	@Override
	public String getConsumerSecret() {
		// 仅为ISeltadexSdkDataBridge的接口兼容， 因为Fund123OauthInterface并没有相关信息
		return null;
	}

	@Override
	public String getAccessToken() {
		// 仅为ISeltadexSdkDataBridge的接口兼容， 因为Fund123OauthInterface并没有相关信息
		return null;
	}

	@Override
	public String getAccessTokenSecret() {
		// 仅为ISeltadexSdkDataBridge的接口兼容， 因为Fund123OauthInterface并没有相关信息
		return null;
	}

	@Override
	public SeltadexSdkConsumerUserInfo getConsumerUserInfo() {
		// 仅为ISeltadexSdkDataBridge的接口兼容， 因为Fund123OauthInterface并没有相关信息
		return null;
	}

	/**
	 * Typed bridge events are dropped here and never converted into the Map form that the
	 * delegate's user*Success methods accept.
	 */
	@Override
	public void onSdkEvtAuthorized(SeltadexSdkAuthorizedEventArgs eventArgs) {
	    // 仅为接口兼容，不应再使用此类
	}

	@Override
	public void onSdkEvtBuySuccessed(SeltadexSdkBuyFundEventArgs eventArgs) {
	    // 仅为接口兼容，不应再使用此类
	}

	@Override
	public void onSdkEvtRedeemSuccessed(SeltadexSdkRedeemFundEventArgs eventArgs) {
	    // 仅为接口兼容，不应再使用此类
	}

	@Override
	public void onSdkEvtCancelOrderSuccessed(SeltadexSdkCancelOrderEventArgs eventArgs) {
	    // 仅为接口兼容，不应再使用此类
	}

	@Override
	public void onSdkEvtAddBankCardSuccessed(SeltadexSdkAddBankCardEventArgs eventArgs) {
	    // 仅为接口兼容，不应再使用此类
	}
	
	@Override
	public void onSdkEvtNotHandled(SeltadexSdkEventArgs e) {
	    // 仅为接口兼容，不应再使用此类
	}

	@Override
	public void onSdkEvtChangeMobileSuccessed(SeltadexSdkChangeMobileEventArgs e) {
		// 仅为ISeltadexSdkDataBridge的接口兼容， 因为Fund123OauthInterface并没有相关信息
	}

	@Override
	public void onSdkEvtCreateOrderSuccessed(SeltadexSdkCreateOrderEventArgs e) {
		// 仅为ISeltadexSdkDataBridge的接口兼容， 因为Fund123OauthInterface并没有相关信息
	}

}
