/*
 * Bridges JavaScript in a WebView page to the host app. The page calls smbClient to query
 * authorization state, the phone number, user info or a login signature, and calls smbEvent to
 * report navigation and transaction events. Both constructors wrap their argument in a
 * SeltadexSdkDataBridgeProxy, so every query and event goes through the one delegate field.
 * Answers go back either as a returned string (the two-argument overloads) or by loading a
 * javascript: URL that evaluates the page's callback source and calls it. WebView work is posted
 * through the shared Handler because JavascriptInterface methods run on a WebView background
 * thread.
 */
package com.lanvatra.sdk.javascript;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lanvatra.sdk.Fund123WebView;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;
import com.lanvatra.sdk.javascript.param.Fund123WhetherAuthorizedParam;
import com.google.gson.Gson;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.javascript.param.smbproxy.SeltadexSdkProxyHasUserPhoneNumber;
import com.seltadex.sdk.javascript.param.smbproxy.SeltadexSdkProxyLoginSignParam;
import com.seltadex.sdk.javascript.param.smbproxy.SeltadexSdkProxyProvidedUserInfoParam;
import com.seltadex.sdk.oauth.SeltadexSdkOAuthHelper;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Fund123HtmlProxy {
    private static final String Tag = Fund123HtmlProxy.class.getName();
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construct it on the UI thread for the posted WebView calls to run there.
     */
    Handler handler = new Handler();

    private SeltadexSdkDataBridgeProxy delegate;

    private WebView webView;

    /**
     * Tag strings the page passes as funcTag; the callback overload of smbClient matches them
     * exactly, while the returning overload ignores case.
     */
    public static class SMBClientFunctionTag {
        public static final String whetherAuthorized = "whetherAuthorized";
        public static final String hasUserPhoneNumber = "hasUserPhoneNumber";
        public static final String hasProvidedUserInfo = "hasProvidedUserInfo";
		public static final String getUserLoginSign = "getUserLoginSign";

    }

    /**
     * Tag strings the page passes as eventTag; buyFundSuccess is treated as a purchase only by the
     * two-argument smbEvent.
     */
    public static class SMBEventTag {
        public static final String quitSDK = "quitSDk";
        public static final String webGoBack = "webGoBack";

        public static final String hasAuthorized = "hasAuthorized";
        public static final String purchaseFundSuccess = "purchaseFundSuccess";
        public static final String redeemFundSuccess = "redeemFundSuccess";
        public static final String cancelOperSuccess = "cancelOperSuccess";
        public static final String addBankCardSuccess = "addBankCardSuccess";

        public static final String buyFundSuccess = "buyFundSuccess";
    }

    /**
     * Accepting either the legacy interface or the newer bridge and wrapping both the same way
     * lets the rest of the class use one delegate type.
     */
    public Fund123HtmlProxy(Fund123OauthInterface delegate, WebView webView) {
        this.delegate = new SeltadexSdkDataBridgeProxy(delegate);
        this.webView = webView;
    }

    public Fund123HtmlProxy(ISeltadexSdkDataBridge dataBridge, WebView webView) {
        this.delegate = new SeltadexSdkDataBridgeProxy(dataBridge);
        this.webView = webView;
    }

    /**
     * Loading is posted rather than done inline because callers run on the JavaScript bridge
     * thread and the WebView must be touched from its own thread.
     */
    private void loadUrlInWebView(final String url) {
        handler.post(new Runnable() {
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Serialises obj with Gson and builds a URL that assigns the callback source to smbfunc and
     * calls it. For example, with doneFuncImpl function(r){...} and a user info whose fields are
     * all empty, it yields javascript:eval('smbfunc=function(r){...}');
     * smbfunc({"realName":"",...}).
     */
    private String generateJavaScript(String doneFuncImpl, Object obj, Type type) {
        String json = new Gson().toJson(obj, type);
        String script = String.format("javascript:eval('smbfunc=%s'); smbfunc(%s);", doneFuncImpl, json);
        return script;
    }

    /**
     * Same scheme as above but calls the function with no argument; used for completion callbacks
     * that need no data.
     */
    private String generateJavaScript(String funcImpl) {
        String script = String.format("javascript:eval('smbfunc=%s'); smbfunc();", funcImpl);
        return script;
    }

    /**
     * 回调式接口，结果通过onDone回调返回给页面
     */
    @JavascriptInterface
    public void smbClient(String funcTag, String params, String onDone,
                          String onCancel) {
        // Any exception in a branch is only logged, so the page's onDone is then never called; an
        // unknown funcTag also produces no callback.
        try {
            if (funcTag.equals(SMBClientFunctionTag.whetherAuthorized)) {
                if (delegate != null) {
                    String callbackParam = "";
                    // Reports authorized only when both token and secret are non-empty; for
                    // example, a token with an empty secret yields isAuthorized "0".
                    if (!delegate.returnOauthToken().equals("")
                            && !delegate.returnOauthTokenSecret().equals("")) {
                        callbackParam = "{\"isAuthorized\":\"1\"}";
                    } else {
                        callbackParam = "{\"isAuthorized\":\"0\"}";
                    }
                    String script = "javascript:eval('smbcallback=" + onDone
                            + "');smbcallback(" + callbackParam + ")";
                    loadUrlInWebView(script);
                }
            } else if (funcTag.equals(SMBClientFunctionTag.hasUserPhoneNumber)) {
                // The phone number is pasted between quotes in a hand-built JSON literal, so the
                // page receives it as a string field named phoneNumber.
                String script = "javascript:eval('smbcallback=" + onDone
                        + "'); smbcallback({\"phoneNumber\":\"" + delegate.returnUserPhoneNum() + "\"})";
                loadUrlInWebView(script);
            } else if (funcTag.equals(SMBClientFunctionTag.hasProvidedUserInfo)) {
                if (delegate != null) {
                    ConsumerUserInfo cui = delegate.readConsumerUserInfo();
                    // A null from the delegate is replaced by an empty ConsumerUserInfo, so the
                    // page always receives an object with all six keys.
                    if (cui == null)
                        cui = new ConsumerUserInfo();
                    // The phone number falls back to returnUserPhoneNum only when the info's own
                    // value is null or empty.
                    if (cui.PhoneNum == null || cui.PhoneNum.length() == 0)
                        cui.PhoneNum = delegate.returnUserPhoneNum();

                    String script = generateJavaScript(onDone, cui,
                            ConsumerUserInfo.class);
                    loadUrlInWebView(script);
                }
            }
        } catch (Exception e) {
            Log.e(Tag, e.getMessage());
        }
    }

    /**
     * Synchronous variant: the page receives the returned string directly instead of through a
     * callback.
     */
    @JavascriptInterface
    public String smbClient(String funcTag, String params) {
        // "undefined" is returned when the tag is unknown, when delegate is null, or when a branch
        // throws before assigning retData.
        String retData = "undefined";
        try {
            if (funcTag.equalsIgnoreCase(SMBClientFunctionTag.whetherAuthorized)) {
                if (delegate != null) {
                    Fund123WhetherAuthorizedParam op = new Fund123WhetherAuthorizedParam();
                    // Unlike the callback variant, only the token is checked here; an empty secret
                    // still counts as authorized.
                    op.IsAuthorized = (TextUtils.isEmpty(delegate.returnOauthToken())) ? false
                            : true;
                    op.Successed = true;
                    retData = op.toString();
                }
            } else if (funcTag
                    .equalsIgnoreCase(SMBClientFunctionTag.hasUserPhoneNumber)) {
                if (delegate != null) {
                    SeltadexSdkProxyHasUserPhoneNumber op = new SeltadexSdkProxyHasUserPhoneNumber();
                    op.UserPhoneNumber = delegate.returnUserPhoneNum();
                    op.Successed = true;
                    retData = op.toString();
                }
            } else if (funcTag
                    .equalsIgnoreCase(SMBClientFunctionTag.hasProvidedUserInfo)) {
                if (delegate != null) {
                    // This branch builds user info through getConsumerUserInfo rather than
                    // readConsumerUserInfo; the phone number is filled in only when that result's
                    // value is empty.
                    SeltadexSdkProxyProvidedUserInfoParam op = new SeltadexSdkProxyProvidedUserInfoParam(delegate.getConsumerUserInfo());
                    if (TextUtils.isEmpty(op.getPhoneNum())) {
                    	op.setPhoneNum(delegate.returnUserPhoneNum());
                    }
                    op.Successed = true;
                    retData = op.toString();
                }
            }
			else if (funcTag.equalsIgnoreCase(SMBClientFunctionTag.getUserLoginSign)) {
				SeltadexSdkProxyLoginSignParam op = new SeltadexSdkProxyLoginSignParam();
				// The signature is computed from the wrapped delegate and URL-encoded as UTF-8
				// before being returned inside the result object.
				op.LoginSign = URLEncoder.encode(SeltadexSdkOAuthHelper.getSeltadexLoginSignature(delegate), "utf-8");
				op.Successed = true;
				retData = op.toString();
			}
        } catch (Exception e) {
            // Errors are logged and swallowed, so the page sees "undefined" instead of an
            // exception.
            Log.e(Tag, e.getMessage());
        }
        return retData;
    }

    /**
     * 回调式事件接口，处理完成后回调onCompleted
     */
    @JavascriptInterface
    public void smbEvent(String eventTag, String params, String onCompleted) {
        try {
            // Both navigation branches cast webView to Fund123WebView and its mContext to
            // Activity; any other type throws ClassCastException, which the outer catch logs.
            if (eventTag.equals(SMBEventTag.quitSDK)) {
                ((Activity) ((Fund123WebView) webView).mContext).finish();
            } else if (eventTag.equals(SMBEventTag.webGoBack)) {
                // Goes back in page history when possible; otherwise it closes the hosting
                // Activity, so on the first page "back" leaves the SDK screen.
                handler.post(new Runnable() {
                    public void run() {
                        if (webView.canGoBack())
                            webView.goBack();
                        else
                            ((Activity) ((Fund123WebView) webView).mContext).finish();
                    }
                });
            } else {
                // With a null delegate nothing is parsed and onCompleted is never called.
                if (delegate != null) {
                    try {
                        JSONTokener jsonParser = new JSONTokener(params);
                        JSONObject jsonEvent = (JSONObject) jsonParser.nextValue();
                        JSONArray eventNames = jsonEvent.names();
                        // A params string that is not a JSON object fails the cast and goes to the
                        // inner catch. Otherwise each key and value is copied into a TreeMap, so
                        // keys come out sorted and getString turns numbers into text:
                        // {"fundCode":"000001","amount":100} becomes {amount=100,
                        // fundCode=000001}.
                        Map<String, String> fund123EventInfo = new TreeMap<String, String>();
                        for (int i = 0; i < eventNames.length(); i++) {
                            fund123EventInfo.put(eventNames.get(i).toString(), jsonEvent.getString(eventNames.get(i).toString()));
                        }

                        if (eventTag.equals(SMBEventTag.hasAuthorized)) {
                            delegate.getAouthToken(fund123EventInfo);
                        } else if (eventTag.equals(SMBEventTag.purchaseFundSuccess)) {
                            delegate.userPurchaseFundSuccess(fund123EventInfo);
                        } else if (eventTag.equals(SMBEventTag.redeemFundSuccess)) {
                            delegate.userRedeemFundSuccess(fund123EventInfo);
                        } else if (eventTag.equals(SMBEventTag.cancelOperSuccess)) {
                            delegate.userCancelOrderSuccess(fund123EventInfo);
                        } else if (eventTag.equals(SMBEventTag.addBankCardSuccess)) {
                            delegate.userAddBankCardSuccess(fund123EventInfo);
                        }

                        // The callback variant calls onSdkEvent for every event, after the
                        // specific handler when one matched.
                        delegate.onSdkEvent(eventTag, fund123EventInfo);

                    } catch (Exception e) {
                    } finally {
                        // 无论是否出现异常都回调onCompleted
                        String script = generateJavaScript(onCompleted);
                        loadUrlInWebView(script);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(Tag, e.getMessage());
        }
    }

    /**
     * Fire-and-forget variant: tags are matched ignoring case and no completion callback is sent
     * back to the page.
     */
    @JavascriptInterface
    public void smbEvent(String eventTag, String params) {
        try {
            if (eventTag.equalsIgnoreCase(SMBEventTag.quitSDK)) {
                // WebView只能在UI线程调用
                handler.post(new Runnable() {
                    public void run() {
                        // The page is blanked before the Activity is finished, and both steps are
                        // posted so they run on the Handler's thread.
                        webView.loadUrl("");
                        ((Activity) ((Fund123WebView) webView).mContext).finish();
                    }
                });
            } else if (eventTag.equalsIgnoreCase(SMBEventTag.webGoBack)) {
                handler.post(new Runnable() {
                    public void run() {
                        if (webView.canGoBack())
                            webView.goBack();
                        else
                            ((Activity) ((Fund123WebView) webView).mContext).finish();
                    }
                });
            } else {
                if (delegate != null) {
                    try {
                        JSONTokener jsonParser = new JSONTokener(params);
                        JSONObject jsonEvent = (JSONObject) jsonParser
                                .nextValue();
                        JSONArray eventNames = jsonEvent.names();
                        Map<String, String> fund123EventInfo = new TreeMap<String, String>();
                        for (int i = 0; i < eventNames.length(); i++) {
                            fund123EventInfo.put(eventNames.get(i).toString(),
                                    jsonEvent.getString(eventNames.get(i)
                                            .toString()));
                        }

                        // Same parsing as the callback variant; buyFundSuccess is also accepted as
                        // a purchase here.
                        if (eventTag.equalsIgnoreCase(SMBEventTag.hasAuthorized)) {
                            delegate.getAouthToken(fund123EventInfo);
                        } else if (eventTag.equalsIgnoreCase(SMBEventTag.purchaseFundSuccess)
                                || eventTag.equalsIgnoreCase(SMBEventTag.buyFundSuccess)) {
                            delegate.userPurchaseFundSuccess(fund123EventInfo);
                        } else if (eventTag.equalsIgnoreCase(SMBEventTag.redeemFundSuccess)) {
                            delegate.userRedeemFundSuccess(fund123EventInfo);
                        } else if (eventTag.equalsIgnoreCase(SMBEventTag.cancelOperSuccess)) {
                            delegate.userCancelOrderSuccess(fund123EventInfo);
                        } else if (eventTag.equalsIgnoreCase(SMBEventTag.addBankCardSuccess)) {
                            delegate.userAddBankCardSuccess(fund123EventInfo);
                        }
                        else {

                        	// Here onSdkEvent receives only tags that match none of the specific
                        	// handlers, unlike the callback variant, which sends every event to
                        	// it.
                        	delegate.onSdkEvent(eventTag, fund123EventInfo);
						}

                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {
            // The inner catch swallows parse and delegate errors silently; only failures outside
            // it, such as in navigation tags, reach this log.
            Log.e(Tag, e.toString());
        }
    }
}
