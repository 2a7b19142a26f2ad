/*
 * Adapts between two callback contracts, so a host that implements only one of them can serve
 * callers of either. The constructor chosen fixes the mode for the object's life: one delegate
 * field is set and the other stays null. Every method checks that mode and either passes the call
 * straight through, when the caller's contract matches the delegate's, or translates it to the
 * delegate's equivalent method. Translation renames the credential getters, converts between the
 * two user-info types field by field, and wraps raw event maps in the matching event-args class.
 */
package com.seltadex.sdk.bridge;

import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.ISeltadexSdkDataBridgeEx;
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
 * Serves both interfaces at once, so one instance can be handed to code expecting either contract
 * whichever delegate it wraps.
 */
public final class SeltadexSdkDataBridgeProxy implements ISeltadexSdkDataBridgeEx,
        Fund123OauthInterface {

    /**
     * Records which delegate was supplied; the choice is made in a constructor and nothing shown
     * changes it afterwards.
     */
    private enum DataBridgeProxyType {
        SeltadexSdkDataBridge,
        Fund123OauthInterface
    }

    /**
     * Set only by the first constructor; null in the other mode and never read there.
     */
    private ISeltadexSdkDataBridge mDataBridge;
    /**
     * Set only by the second constructor; null in the first mode and never read there.
     */
    private Fund123OauthInterface mFund123OauthInterface;
    private DataBridgeProxyType mDataBridgeProxyType;

    /**
     * The delegate must be non-null, because every method dereferences it without a check.
     */
    public SeltadexSdkDataBridgeProxy(
            ISeltadexSdkDataBridge dataBridge) {
        mDataBridge = dataBridge;
        mDataBridgeProxyType = DataBridgeProxyType.SeltadexSdkDataBridge;
    }

    /**
     * The delegate must be non-null for the same reason as in the other constructor.
     */
    public SeltadexSdkDataBridgeProxy(
            Fund123OauthInterface fund123OauthInterface) {
        mFund123OauthInterface = fund123OauthInterface;
        mDataBridgeProxyType = DataBridgeProxyType.Fund123OauthInterface;
    }

    /**
     * The single mode test that every method uses to pick which delegate to call.
     */
    private boolean isFund123DataInterface() {
        return (mDataBridgeProxyType == DataBridgeProxyType.Fund123OauthInterface);
    }

    /**
     * The four credential getters map one-to-one onto the other contract: consumer key and secret
     * to the oauth consumer key and secret, access token to oauth token, and access token secret
     * to oauth token secret.
     */
    @Override
    public String getConsumerKey() {
        return isFund123DataInterface() ? mFund123OauthInterface
                .returnOauthConsumerKey() : mDataBridge.getConsumerKey();
    }

    @Override
    public String getConsumerSecret() {
        return isFund123DataInterface() ? mFund123OauthInterface
                .returnOauthConsumerSecret() : mDataBridge
                .getConsumerSecret();
    }

    @Override
    public String getAccessToken() {
        return isFund123DataInterface() ? mFund123OauthInterface
                .returnOauthToken() : mDataBridge.getAccessToken();
    }

    @Override
    public String getAccessTokenSecret() {
        return isFund123DataInterface() ? mFund123OauthInterface
                .returnOauthTokenSecret() : mDataBridge
                .getAccessTokenSecret();
    }

    /**
     * The two modes differ on null: in the other-contract mode a new object is always returned,
     * while the direct mode returns whatever the bridge gives, which may be null.
     */
    @Override
    public SeltadexSdkConsumerUserInfo getConsumerUserInfo() {
        SeltadexSdkConsumerUserInfo ci;
        if (isFund123DataInterface()) {
            ConsumerUserInfo fund123ci = mFund123OauthInterface.readConsumerUserInfo();
            ci = new SeltadexSdkConsumerUserInfo();
            // A null result from the delegate yields an object whose fields are left at their
            // defaults instead of null.
            if (fund123ci != null) {
                ci.setBankCard(fund123ci.BankCard);
                ci.setBankSerial(fund123ci.BankSerial);
                ci.setEmailAddr(fund123ci.EmailAddr);
                ci.setIdNumber(fund123ci.IdNumber);
                ci.setPhoneNum(fund123ci.PhoneNum);
                ci.setRealName(fund123ci.RealName);
            }
        } else {
            ci = mDataBridge.getConsumerUserInfo();
        }
        return ci;
    }

    /**
     * In the other-contract mode this goes to getAouthToken, the counterpart that getAouthToken
     * itself wraps the other way below.
     */
    @Override
    public void onSdkEvtAuthorized(SeltadexSdkAuthorizedEventArgs eventArgs) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.getAouthToken(eventArgs);
        } else {
            mDataBridge.onSdkEvtAuthorized(eventArgs);
        }
    }

    @Override
    public void onSdkEvtBuySuccessed(SeltadexSdkBuyFundEventArgs eventArgs) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.userPurchaseFundSuccess(eventArgs);
        } else {
            mDataBridge.onSdkEvtBuySuccessed(eventArgs);
        }
    }

    @Override
    public void onSdkEvtRedeemSuccessed(SeltadexSdkRedeemFundEventArgs eventArgs) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.userRedeemFundSuccess(eventArgs);
        } else {
            mDataBridge.onSdkEvtRedeemSuccessed(eventArgs);
        }
    }

    @Override
    public void onSdkEvtCancelOrderSuccessed(SeltadexSdkCancelOrderEventArgs eventArgs) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.userCancelOrderSuccess(eventArgs);
        } else {
            mDataBridge.onSdkEvtCancelOrderSuccessed(eventArgs);
        }
    }

    @Override
    public void onSdkEvtAddBankCardSuccessed(SeltadexSdkAddBankCardEventArgs eventArgs) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.userAddBankCardSuccess(eventArgs);
        } else {
            mDataBridge.onSdkEvtAddBankCardSuccessed(eventArgs);
        }
    }

    /**
     * The other contract only has a tag-plus-data callback for generic events, so the tag is read
     * back out of the args object and passed next to it.
     */
    @Override
    public void onSdkEvtNotHandled(SeltadexSdkEventArgs eventArgs) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.onSdkEvent(eventArgs.getNotificationTag(), eventArgs);
        } else {
            mDataBridge.onSdkEvtNotHandled(eventArgs);
        }
    }

    /**
     * In direct mode the raw map is wrapped in authorized-event args so the bridge receives the
     * same type it gets from the SDK path.
     */
    @Override
    public void getAouthToken(Map<String, String> aouthTokenInfo) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.getAouthToken(aouthTokenInfo);
        } else {
            mDataBridge.onSdkEvtAuthorized(new SeltadexSdkAuthorizedEventArgs(aouthTokenInfo));
        }
    }


    /**
     * Mirror of the credential getters above, seen from the other contract, with the same name
     * mapping.
     */
    @Override
    public String returnOauthConsumerKey() {
        return isFund123DataInterface() ? mFund123OauthInterface
                .returnOauthConsumerKey() : mDataBridge.getConsumerKey();
    }

    @Override
    public String returnOauthConsumerSecret() {
        return isFund123DataInterface() ? mFund123OauthInterface
                .returnOauthConsumerSecret() : mDataBridge
                .getConsumerSecret();
    }

    @Override
    public String returnOauthToken() {
        return isFund123DataInterface() ? mFund123OauthInterface
                .returnOauthToken() : mDataBridge.getAccessToken();
    }

    @Override
    public String returnOauthTokenSecret() {
        return isFund123DataInterface() ? mFund123OauthInterface
                .returnOauthTokenSecret() : mDataBridge
                .getAccessTokenSecret();
    }

    /**
     * In direct mode this reads the full user info only to take its phone number.
     */
    @Deprecated
    @Override
    public String returnUserPhoneNum() {
        String res = "";
        if (isFund123DataInterface()) {
            res = mFund123OauthInterface.returnUserPhoneNum();
        } else {
            SeltadexSdkConsumerUserInfo ci = mDataBridge.getConsumerUserInfo();
            // An empty string is returned when the bridge has no user info; a present info object
            // may still yield a null number.
            res = ci == null ? "" : ci.getPhoneNum();
        }
        return res;
    }

    /**
     * This and the other success callbacks below wrap the incoming map in the matching event-args
     * class before handing it to the bridge.
     */
    @Override
    public void userPurchaseFundSuccess(Map<String, String> fund123EventInfo) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.userPurchaseFundSuccess(fund123EventInfo);
        } else {
            mDataBridge.onSdkEvtBuySuccessed(new SeltadexSdkBuyFundEventArgs(fund123EventInfo));
        }
    }

    @Override
    public void userRedeemFundSuccess(Map<String, String> fund123EventInfo) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.userRedeemFundSuccess(fund123EventInfo);
        } else {
            mDataBridge.onSdkEvtRedeemSuccessed(new SeltadexSdkRedeemFundEventArgs(fund123EventInfo));
        }
    }

    @Override
    public void userCancelOrderSuccess(Map<String, String> fund123EventInfo) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.userCancelOrderSuccess(fund123EventInfo);
        } else {
            mDataBridge.onSdkEvtCancelOrderSuccessed(new SeltadexSdkCancelOrderEventArgs(fund123EventInfo));
        }
    }

    /**
     * The reverse of getConsumerUserInfo: here the direct mode always builds a new object, and the
     * other mode may pass a null through.
     */
    @Override
    public ConsumerUserInfo readConsumerUserInfo() {
        ConsumerUserInfo fund123ci = null;
        if (isFund123DataInterface()) {
            fund123ci = mFund123OauthInterface.readConsumerUserInfo();
        } else {
            fund123ci = new ConsumerUserInfo();
            SeltadexSdkConsumerUserInfo shumici = mDataBridge.getConsumerUserInfo();
            // The bridge may return null; the new object is then returned with all fields unset.
            if (shumici != null) {
                fund123ci.BankCard = shumici.getBankCard();
                fund123ci.BankSerial = shumici.getBankSerial();
                fund123ci.EmailAddr = shumici.getEmailAddr();
                fund123ci.IdNumber = shumici.getIdNumber();
                fund123ci.PhoneNum = shumici.getPhoneNum();
                fund123ci.RealName = shumici.getRealName();
            }
        }
        return fund123ci;
    }

    @Override
    public void userAddBankCardSuccess(Map<String, String> fund123EventInfo) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.userAddBankCardSuccess(fund123EventInfo);
        } else {
            mDataBridge.onSdkEvtAddBankCardSuccessed(new SeltadexSdkAddBankCardEventArgs(fund123EventInfo));
        }
    }

    /**
     * The bridge has no tag parameter, so the tag is stored on a new generic args object before it
     * is routed to the not-handled callback.
     */
    @Override
    public void onSdkEvent(String notificationTag, Map<String, String> eventInfo) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.onSdkEvent(notificationTag, eventInfo);
        } else {
            SeltadexSdkEventArgs eventArgs = new SeltadexSdkEventArgs(eventInfo);
            // Without this the bridge could not tell which notification produced the event.
            eventArgs.setNotificationTag(notificationTag);
            mDataBridge.onSdkEvtNotHandled(eventArgs);
        }
    }

    /**
     * Change-mobile and create-order have no dedicated callback in the other contract, so they
     * fall back to its generic tag-plus-data event.
     */
    @Override
    public void onSdkEvtChangeMobileSuccessed(SeltadexSdkChangeMobileEventArgs eventArgs) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.onSdkEvent(eventArgs.getNotificationTag(), eventArgs);
        } else {
            mDataBridge.onSdkEvtChangeMobileSuccessed(eventArgs);
        }
    }

    @Override
    public void onSdkEvtCreateOrderSuccessed(SeltadexSdkCreateOrderEventArgs eventArgs) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.onSdkEvent(eventArgs.getNotificationTag(), eventArgs);
        } else {
            mDataBridge.onSdkEvtCreateOrderSuccessed(eventArgs);
        }
    }

    /**
     * The wrapped bridge is declared as the base interface, so the extended callback is reached
     * only if its runtime class also implements the extended one; otherwise the event is reported
     * as not handled.
     */
    @Override
    public void onSdkEvtRegularInvestFundSuccess(SeltadexSdkEventArgs eventArgs) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.onSdkEvent(eventArgs.getNotificationTag(), eventArgs);
        } else if (ISeltadexSdkDataBridgeEx.class.isAssignableFrom(mDataBridge.getClass())) {
            ((ISeltadexSdkDataBridgeEx) mDataBridge).onSdkEvtRegularInvestFundSuccess(eventArgs);
        } else {
            mDataBridge.onSdkEvtNotHandled(eventArgs);
        }
    }

    /**
     * Same three-way routing as the regular-invest callback: generic event, extended callback, or
     * not-handled fallback.
     */
    @Override
    public void onSdkEvtTransformFundSuccess(SeltadexSdkEventArgs eventArgs) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.onSdkEvent(eventArgs.getNotificationTag(), eventArgs);
        } else if (ISeltadexSdkDataBridgeEx.class.isAssignableFrom(mDataBridge.getClass())) {
            ((ISeltadexSdkDataBridgeEx) mDataBridge).onSdkEvtTransformFundSuccess(eventArgs);
        } else {
            mDataBridge.onSdkEvtNotHandled(eventArgs);
        }
    }

    /**
     * Same three-way routing again; a base-only bridge sees this event only through its
     * not-handled callback.
     */
    @Override
    public void onSdkEvtModifyRegularInvestFundSuccess(SeltadexSdkEventArgs eventArgs) {
        if (isFund123DataInterface()) {
            mFund123OauthInterface.onSdkEvent(eventArgs.getNotificationTag(), eventArgs);
        } else if (ISeltadexSdkDataBridgeEx.class.isAssignableFrom(mDataBridge.getClass())) {
            ((ISeltadexSdkDataBridgeEx) mDataBridge).onSdkEvtModifyRegularInvestFundSuccess(eventArgs);
        } else {
            mDataBridge.onSdkEvtNotHandled(eventArgs);
        }
    }
}
