/*
 * Bridges JavaScript in an Android WebView to the SDK's native side. A page calls the
 * @JavascriptInterface methods with a function or event name and a JSON string. The proxy then
 * answers the call, closes or navigates the hosting Activity, or turns the JSON object into a
 * string map and hands a typed event-args object to the data bridge. Names are matched
 * case-insensitively against the constant tables in the nested classes. The deprecated forms reply
 * later by loading a javascript: URL that calls a page callback, while the two-argument smbClient
 * returns its answer as a string. All WebView and Activity work is posted through one Handler.
 */
package com.seltadex.sdk.javascript;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAddBankCardEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkChangeMobileEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCreateOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.param.SeltadexSdkChinaPayParam;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;
import com.seltadex.sdk.delegate.chinapay.IChinaPaySdkDelegate;
import com.seltadex.sdk.javascript.param.smbproxy.SeltadexSdkProxyHasUserPhoneNumber;
import com.seltadex.sdk.javascript.param.smbproxy.SeltadexSdkProxyIsAuthorizedParam;
import com.seltadex.sdk.javascript.param.smbproxy.SeltadexSdkProxyLoginSignParam;
import com.seltadex.sdk.javascript.param.smbproxy.SeltadexSdkProxyProvidedUserInfoParam;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.oauth.SeltadexSdkOAuthHelper;
import com.seltadex.sdk.widget.SeltadexSdkWebView;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each call is handled on its own: apart from the three collaborators and the Handler, the
 * instance keeps no state between calls.
 */
public class SeltadexSdkHtmlProxy {
	/**
	 * Event names for both smbEvent overloads. The value of quitSDK differs in case from its field
	 * name, which does not matter because every comparison uses equalsIgnoreCase.
	 */
	private static class SMBEventTag {		
		public static final String hasAuthorized = "hasAuthorized";
		public static final String purchaseFundSuccess = "purchaseFundSuccess";
		public static final String redeemFundSuccess = "redeemFundSuccess";
		public static final String cancelOperSuccess = "cancelOperSuccess";
		public static final String buyFundSuccess = "buyFundSuccess";
		public static final String addBankCardSuccess = "addBankCardSuccess";
		public static final String quitSDK = "quitSDk";
		public static final String webGoBack = "webGoBack";
	}
	
	/**
	 * Names accepted by smbNotification. Several of them, such as openAccountSuccess and
	 * authorizeSuccess, lead to the same bridge callback, and the incoming name is usually kept as
	 * the notification tag to tell them apart.
	 */
	private static class SMBNotification {		
		public static final String callChinaPayPlug = "callChinaPayPlug";
		public static final String openAccountSuccess = "openAccountSuccess";
		public static final String authorizeSuccess = "authorizeSuccess";
		public static final String paymentFundSuccess = "paymentFundSuccess";
		public static final String purchaseFundSuccess = "purchaseFundSuccess";
		public static final String normalRedeemFundSuccess = "normalRedeemFundSuccess";
		public static final String quickRedeemFundSuccess = "quickRedeemFundSuccess";
		public static final String cancelOrderSuccess = "cancelOrderSuccess";
		public static final String addBankCardSuccess = "addBankCardSuccess";
		public static final String subscribeFundSuccess = "subscribeFundSuccess";
		public static final String transformFundSuccess = "transformFundSuccess";
		public static final String regularInvestFundSuccess = "regularInvestFundSuccess";
		public static final String modifyRegularInvestAgreementSuccess = "modifyRegularInvestAgreementSuccess";
		//修改手机号成功
		public static final String changeMobileSuccess = "changeMobileSuccess";
	}
	
	/**
	 * Function names answered by the smbClient overloads. The deprecated overload handles only
	 * whetherAuthorized, hasUserPhoneNumber and hasProvidedUserInfo, and the two-argument overload
	 * handles all six.
	 */
	private static class SMBClientFunctionTag {		
		public static final String whetherAuthorized = "whetherAuthorized";
		public static final String getUserLoginSign = "getUserLoginSign";
		public static final String providedUserInfo = "providedUserInfo";
		public static final String userLoginMark = "userLoginMark";
		public static final String hasProvidedUserInfo = "hasProvidedUserInfo";
		public static final String hasUserPhoneNumber = "hasUserPhoneNumber";
	}
	
	private static final String LogTag = SeltadexSdkHtmlProxy.class.getName();
	
	/**
	 * Receives every parsed event and supplies the tokens and user info. The event and
	 * notification paths test it for null before use.
	 */
	private SeltadexSdkDataBridgeProxy dataBridge;
	private WebView mWebView;
	/**
	 * Used only for the callChinaPayPlug notification; when it is null, that notification is
	 * logged as an error and goes no further.
	 */
	private IChinaPaySdkDelegate cpay;

	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that builds the
	 * proxy. Bridge methods arrive on a WebView background thread, and posting here moves loadUrl,
	 * goBack and finish onto that Looper.
	 */
	Handler mHandler = new Handler();
	
	/**
	 * Older event entry point. It handles quit and back itself; otherwise it parses
	 * notificationParams into a map, dispatches it with the name as tag, and then calls the page's
	 * completionHandler with no arguments.
	 */
	@JavascriptInterface
	@Deprecated
	public void smbEvent(final String notification, String notificationParams, String completionHandler){
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, String.format("smbClient(%s, %s, %s)", notification, notificationParams, completionHandler));
		try{
			// Unlike the two-argument overload, finish is called directly on the calling thread
			// rather than through the Handler, and local storage is not cleared.
			if (notification.equalsIgnoreCase(SMBEventTag.quitSDK)){//退出SDK
				Context ctx = mWebView.getContext();
				if (ctx instanceof Activity)
					((Activity)ctx).finish();
			}else if (notification.equalsIgnoreCase(SMBEventTag.webGoBack)){			
				// Back navigation first uses the WebView history and closes the Activity only when
				// there is nothing left to go back to.
				mHandler.post(new Runnable() {					
					@Override
					public void run() {
						if (mWebView.canGoBack())
							mWebView.goBack();
						else{
							Context ctx = mWebView.getContext();
							if (ctx instanceof Activity)
								((Activity)ctx).finish();
						}
					}
				});
			}else{
				// The if governs the whole try statement, including its finally, so with no bridge
				// neither the event nor the completion callback is delivered.
				if (dataBridge != null)
				try{
				
					JSONTokener jsonParser = new JSONTokener(notificationParams);  
					// The cast requires the top-level JSON value to be an object. An array, a bare
					// string or empty input throws, which skips dispatch but still reaches the
					// finally.
					JSONObject jsonEvent = (JSONObject) jsonParser.nextValue();
					JSONArray eventNames = jsonEvent.names();
					// Each value is read with getString, so numbers and nested objects arrive in
					// their string form. TreeMap keeps the keys sorted: for example,
					// {"b":1,"a":"x"} becomes a=x, b=1.
					Map<String, String> fund123EventArgsMap = new TreeMap<String, String>();
					// names() gives null for an empty object, so {} yields an empty map and still
					// dispatches.
					if(eventNames!=null){
						for(int i=0;i<eventNames.length();i++){
							fund123EventArgsMap.put(eventNames.get(i).toString(), jsonEvent.getString(eventNames.get(i).toString()));
						}
					}
					if(notification.equalsIgnoreCase(SMBEventTag.hasAuthorized)){//已登陆（授权）
						SeltadexSdkAuthorizedEventArgs evtArgs = new SeltadexSdkAuthorizedEventArgs(fund123EventArgsMap);
						evtArgs.setNotificationTag(notification);
						this.dataBridge.onSdkEvtAuthorized(evtArgs);
					}else if(notification.equalsIgnoreCase(SMBEventTag.purchaseFundSuccess) || notification.equalsIgnoreCase(SMBEventTag.buyFundSuccess)){//购买成功
						SeltadexSdkBuyFundEventArgs  evtArgs = new SeltadexSdkBuyFundEventArgs(fund123EventArgsMap);
						evtArgs.setNotificationTag(notification);
		                this.dataBridge.onSdkEvtBuySuccessed(evtArgs);
		            }else if(notification.equalsIgnoreCase(SMBEventTag.redeemFundSuccess)){//赎回成功
		            	SeltadexSdkRedeemFundEventArgs eventArgs = new SeltadexSdkRedeemFundEventArgs(fund123EventArgsMap);
		            	eventArgs.setNotificationTag(notification);
		            	this.dataBridge.onSdkEvtRedeemSuccessed(eventArgs);
		            }else if(notification.equalsIgnoreCase(SMBEventTag.cancelOperSuccess)){//取消操作成功
		            	SeltadexSdkCancelOrderEventArgs eventArgs = new SeltadexSdkCancelOrderEventArgs(fund123EventArgsMap);
		            	eventArgs.setNotificationTag(notification);
		            	this.dataBridge.onSdkEvtCancelOrderSuccessed(eventArgs);
		            }else if(notification.equalsIgnoreCase(SMBEventTag.addBankCardSuccess)){//添加银行卡成功
		            	SeltadexSdkAddBankCardEventArgs eventArgs = new SeltadexSdkAddBankCardEventArgs(fund123EventArgsMap);
		            	eventArgs.setNotificationTag(notification);
		            	this.dataBridge.onSdkEvtAddBankCardSuccessed(eventArgs);
		            }else{
		            	SeltadexSdkEventArgs  eventArgs = new SeltadexSdkEventArgs(fund123EventArgsMap);
						eventArgs.setNotificationTag(notification);
						this.dataBridge.onSdkEvtNotHandled(eventArgs);			
		            }
	            }catch(Exception ex){
	            	
	            }
	            finally{
	            	// Runs whether or not parsing and dispatch succeeded; the page's callback
	            	// receives no arguments.
	            	String funcCode = generateJavaScript(completionHandler);
					loadUrlInWebView(funcCode);
	            }
			}
		}catch(Exception ex){
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, ex);
		}
	}
	
	/**
	 * Older query entry point. It returns nothing and answers by loading JavaScript that calls
	 * completionHandler; params and error are only logged. A name not listed here produces no
	 * callback at all.
	 */
	@JavascriptInterface
	@Deprecated
	public void smbClient(final String funcName, String params, String completionHandler, String error){
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, String.format("smbClient(%s, %s, %s, %s)", funcName, params, completionHandler, error));
		try{
			if (funcName.equalsIgnoreCase(SMBClientFunctionTag.whetherAuthorized)){//是否已经认证
		    	 if (this.dataBridge != null){
		    		 SeltadexSdkProxyIsAuthorizedParam param = new SeltadexSdkProxyIsAuthorizedParam();
		    		 param.Successed = true;
		    		 // Here both token and secret must be non-empty, and the result is sent as 1
		    		 // or 0. The two-argument overload checks only the token.
		    		 boolean IsAuthorizedFlag = (!TextUtils.isEmpty(this.dataBridge.getAccessToken()) && !TextUtils.isEmpty(this.dataBridge.getAccessTokenSecret()));
		    		 param.setIsAuthorized(IsAuthorizedFlag?1:0);
		    		 // Gson serialises the param by its declared class, so the callback receives
		    		 // one JSON object built from its fields.
		    		 String javaScript = generateJavaScript(completionHandler, param, SeltadexSdkProxyIsAuthorizedParam.class);
			         loadUrlInWebView(javaScript);		                    		 
		    	 }		 
		    } else if (funcName.equalsIgnoreCase(SMBClientFunctionTag.hasUserPhoneNumber)){
		    	// A missing user is replaced by an empty one so that the reply still carries a
		    	// phoneNumber field.
		    	SeltadexSdkConsumerUserInfo user = this.dataBridge.getConsumerUserInfo();
		    	if (user == null)
		    		user = new SeltadexSdkConsumerUserInfo();
		    	// Built by hand rather than through generateJavaScript: the handler text is
		    	// assigned to smbcallback by eval and then called with a one-field object literal.
		    	String funcCode = "javascript:eval('smbcallback=" + jsQuoted(completionHandler) + "'); smbcallback({\"phoneNumber\":\"" + user.getPhoneNum() + "\"})";
				loadUrlInWebView(funcCode);
		    }else if (funcName.equalsIgnoreCase(SMBClientFunctionTag.hasProvidedUserInfo)){
		    	 if (this.dataBridge != null){	
		    		 SeltadexSdkConsumerUserInfo user = this.dataBridge.getConsumerUserInfo();
		    		 if (user == null)
		    			 user = new SeltadexSdkConsumerUserInfo();
		    		
		    		 // As with the phone number, a missing user becomes an empty one, so the
		    		 // callback always gets an object.
		    		 String javaScript = generateJavaScript(completionHandler, user, SeltadexSdkConsumerUserInfo.class);
			         loadUrlInWebView(javaScript);		                    		 
		    	 }
		    } 
		}catch(Exception ex){
			SeltadexSdkLogger.getInstance().log(Log.ERROR, LogTag, ex.toString());
		}
	    
	}

	/**
	 * Builds a javascript: URL whose first statement evals the quoted handler source into the
	 * global smbfunc and whose second calls it with the JSON. For example, handler function(r){}
	 * and {"a":1} give javascript:eval('smbfunc=function(r){}'); smbfunc({"a":1});
	 */
	private String generateJavaScript(final String completionHandler, Object object, Type type){
		String data = new Gson().toJson(object, type);
    	String funcCode = String.format("javascript:eval('smbfunc=%s'); smbfunc(%s);", jsQuoted(completionHandler), data );
    	
    	return funcCode;
    }
	/**
	 * Same shape without an argument, used where the page only needs to learn that its event was
	 * received.
	 */
	private String generateJavaScript(final String completionHandler){
    	String funcCode = String.format("javascript:eval('smbfunc=%s'); smbfunc();", jsQuoted(completionHandler));
    	return funcCode;
    }
	/** 回调的文本放进单引号的JavaScript字符串，引号与反斜杠不改变生成的代码 */
	private static String jsQuoted(String text){
		// Backslashes must be doubled before quotes are escaped. In the other order, the backslash
		// added before a quote would be doubled again and the quote would end the string: a'b
		// would become a\\'b instead of a\'b. String.valueOf turns a null handler into the text
		// null.
		return String.valueOf(text).replace("\\", "\\\\").replace("'", "\\'");
	}
	
	/**
	 * Every load goes through the Handler because WebView calls belong on the WebView's own
	 * thread, and bridge methods arrive on another thread.
	 */
	private void loadUrlInWebView(final String url){		
		mHandler.post(new Runnable() {					
			@Override
			public void run() {
				mWebView.loadUrl(url);				
			}
		});
	}
	
	/**
	 * Stores the collaborators without checks. Every navigation and callback path needs mWebView,
	 * while dataBridge and cpay are tested for null on the paths that use them.
	 */
	public SeltadexSdkHtmlProxy(SeltadexSdkDataBridgeProxy dataBridge, WebView mWebView, IChinaPaySdkDelegate cpay){
		this.dataBridge = dataBridge;
		this.mWebView = mWebView;
		this.cpay = cpay;
	}
	
	/**
	 * Synchronous query: the page receives the returned string directly. It is the toString of a
	 * param object with Successed set, or the literal undefined when the name is unknown or any
	 * step throws.
	 */
	@JavascriptInterface
	public String smbClient(final String funcName, String params){
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, String.format("smbClient(%s, %s)", funcName, params));
		String retData = "undefined";
		try{	
			if (SMBClientFunctionTag.whetherAuthorized.equalsIgnoreCase(funcName) || SMBClientFunctionTag.userLoginMark.equalsIgnoreCase(funcName)){//是否已经认证
				SeltadexSdkProxyIsAuthorizedParam p = new SeltadexSdkProxyIsAuthorizedParam();
				// Only the access token decides the flag here, and the token and secret are
				// themselves placed in the reply for the page to read.
				p.setIsAuthorized(!TextUtils.isEmpty(this.dataBridge.getAccessToken())?1:0);
				p.setTokenKey(this.dataBridge.getAccessToken());
				p.setTokenSecret(this.dataBridge.getAccessTokenSecret());
				p.Successed = true;
				retData = p.toString();
		    } else if (funcName.equalsIgnoreCase(SMBClientFunctionTag.hasUserPhoneNumber)){//hasUserPhoneNumber
		    	SeltadexSdkProxyHasUserPhoneNumber p = new SeltadexSdkProxyHasUserPhoneNumber();
		    	SeltadexSdkConsumerUserInfo user = this.dataBridge.getConsumerUserInfo();
		    	// A missing user gives an empty phone number rather than null.
		    	p.UserPhoneNumber = user == null?"":user.getPhoneNum();
		    	p.Successed = true;
				retData = p.toString();
		    }else if (funcName.equalsIgnoreCase(SMBClientFunctionTag.hasProvidedUserInfo) || funcName.equalsIgnoreCase(SMBClientFunctionTag.providedUserInfo)){//providedUserInfo
		    	 // Both hasProvidedUserInfo and providedUserInfo pass on the user info exactly as
		    	 // the bridge returns it, which may be null.
		    	 SeltadexSdkProxyProvidedUserInfoParam p = new SeltadexSdkProxyProvidedUserInfoParam(this.dataBridge.getConsumerUserInfo());		
		    	 p.Successed = true;
		    	 retData = p.toString();
		    } 
			else if (funcName.equalsIgnoreCase(SMBClientFunctionTag.getUserLoginSign)){//getUserLoginSign
		    	SeltadexSdkProxyLoginSignParam op = new SeltadexSdkProxyLoginSignParam();
		    	// The signature from the OAuth helper is URL-encoded as UTF-8 before it is
		    	// returned. Any exception on the way lands in the catch, and the caller gets
		    	// undefined.
		    	op.LoginSign = URLEncoder.encode(SeltadexSdkOAuthHelper.getSeltadexLoginSignature(this.dataBridge), "utf-8");		    	
				op.Successed = true;
		    	 retData = op.toString();
		    }
		}catch(Exception ex){
			SeltadexSdkLogger.getInstance().log(Log.ERROR, LogTag, ex.toString());
		}
		
		return retData;
	}
	
	
	/**
	 * Current event entry point. It dispatches like the deprecated smbEvent, but it sends no
	 * completion callback, sets no notification tag and logs parse failures.
	 */
	@JavascriptInterface
	public void smbEvent(final String evtName, String eventParams){
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, String.format("smbEvent(%s, %s)", evtName, eventParams));
		try{
			if (evtName.equalsIgnoreCase(SMBEventTag.quitSDK)){//退出SDK
				// Quit is posted to the Handler. Local storage is cleared only for the SDK's own
				// WebView subclass, and neither the clearing nor finish happens unless the context
				// is an Activity.
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						Context ctx = mWebView.getContext();
						if (ctx instanceof Activity){
							if (mWebView instanceof SeltadexSdkWebView)
								((SeltadexSdkWebView) mWebView).clearLocalStorage();
							((Activity)ctx).finish();	
						}
						
					}
				});
			}else if (evtName.equalsIgnoreCase(SMBEventTag.webGoBack)){	
				
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						// Storage is cleared before the history check, so it is wiped even when
						// the page only steps back and the Activity stays open.
						if (mWebView instanceof SeltadexSdkWebView)
							((SeltadexSdkWebView) mWebView).clearLocalStorage();
						if (mWebView.canGoBack())
							mWebView.goBack();
						else{
							Context ctx = mWebView.getContext();
							if (ctx instanceof Activity)
								((Activity)ctx).finish();
						}
						
					}
				});
			}else{
				// With no bridge the event is dropped. A parse failure is logged by the inner
				// catch, and nothing is dispatched for that event.
				if (this.dataBridge != null)
				try{				
					JSONTokener jsonParser = new JSONTokener(eventParams);  
					JSONObject jsonEvent = (JSONObject) jsonParser.nextValue();
					JSONArray eventNames = jsonEvent.names();
					Map<String, String> fund123EventArgsMap = new TreeMap<String, String>();
					if(eventNames!=null){
						for(int i=0;i<eventNames.length();i++){
							fund123EventArgsMap.put(eventNames.get(i).toString(), jsonEvent.getString(eventNames.get(i).toString()));
						}
					}
					if(evtName.equalsIgnoreCase(SMBEventTag.hasAuthorized)){//已登陆（授权）
						SeltadexSdkAuthorizedEventArgs evtArgs = new SeltadexSdkAuthorizedEventArgs(fund123EventArgsMap);
						
						this.dataBridge.onSdkEvtAuthorized(evtArgs);
					}else if(evtName.equalsIgnoreCase(SMBEventTag.purchaseFundSuccess) || evtName.equalsIgnoreCase(SMBEventTag.buyFundSuccess)){//购买成功
						SeltadexSdkBuyFundEventArgs  evtArgs = new SeltadexSdkBuyFundEventArgs(fund123EventArgsMap);
		                this.dataBridge.onSdkEvtBuySuccessed(evtArgs);
		            }else if(evtName.equalsIgnoreCase(SMBEventTag.redeemFundSuccess)){//赎回成功
		            	SeltadexSdkRedeemFundEventArgs eventArgs = new SeltadexSdkRedeemFundEventArgs(fund123EventArgsMap);
		            	this.dataBridge.onSdkEvtRedeemSuccessed(eventArgs);
		            }else if(evtName.equalsIgnoreCase(SMBEventTag.cancelOperSuccess)){//取消操作成功
		            	SeltadexSdkCancelOrderEventArgs eventArgs = new SeltadexSdkCancelOrderEventArgs(fund123EventArgsMap);
		            	this.dataBridge.onSdkEvtCancelOrderSuccessed(eventArgs);
		            }else if(evtName.equalsIgnoreCase(SMBEventTag.addBankCardSuccess)){//添加银行卡成功
		            	SeltadexSdkAddBankCardEventArgs eventArgs = new SeltadexSdkAddBankCardEventArgs(fund123EventArgsMap);
		            	this.dataBridge.onSdkEvtAddBankCardSuccessed(eventArgs);
		            }else{
		            	SeltadexSdkEventArgs  eventArgs = new SeltadexSdkEventArgs(fund123EventArgsMap);
						this.dataBridge.onSdkEvtNotHandled(eventArgs);			
		            }
	            }catch(Exception ex){
	            	SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, ex);
	            }	
			}
		}catch(Exception ex){
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, ex);
		}
	}
	
	/**
	 * Entry point for business results. Unlike smbEvent, a JSON parse failure is only logged as a
	 * warning, and dispatch still goes ahead with an empty map.
	 */
	@JavascriptInterface
	public void smbNotification(final String evtName, String eventParams){
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, String.format("smbNotification(%s, %s)", evtName, eventParams));
		if (this.dataBridge != null)
			try{		
				Map<String, String> eventArgsMap = new TreeMap<String, String>();
				try{
		            JSONTokener jsonTokener=new JSONTokener(eventParams);  
		            JSONObject jsonEvent = (JSONObject) jsonTokener.nextValue();  		            
		            JSONArray eventNames = jsonEvent.names();
		            if(eventNames!=null){
						for(int i=0;i<eventNames.length();i++){
							eventArgsMap.put(eventNames.get(i).toString(), jsonEvent.getString(eventNames.get(i).toString()));
						}
		            }
		            
				}catch(Exception ex){
					SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, ex);
				}
				// openAccountSuccess and authorizeSuccess both report as authorized; the tag tells
				// them apart.
				if(evtName.equalsIgnoreCase(SMBNotification.openAccountSuccess)){//已登陆（授权）
					SeltadexSdkAuthorizedEventArgs evtArgs = new SeltadexSdkAuthorizedEventArgs(eventArgsMap);
					evtArgs.setNotificationTag(evtName);
					this.dataBridge.onSdkEvtAuthorized(evtArgs);
				}else if(evtName.equalsIgnoreCase(SMBNotification.authorizeSuccess)){//已登陆（授权）
					SeltadexSdkAuthorizedEventArgs evtArgs = new SeltadexSdkAuthorizedEventArgs(eventArgsMap);
					evtArgs.setNotificationTag(evtName);
					this.dataBridge.onSdkEvtAuthorized(evtArgs);
				}else if(evtName.equalsIgnoreCase(SMBNotification.cancelOrderSuccess)){
					SeltadexSdkCancelOrderEventArgs eventArgs = new SeltadexSdkCancelOrderEventArgs(eventArgsMap);
					eventArgs.setNotificationTag(evtName);
	            	this.dataBridge.onSdkEvtCancelOrderSuccessed(eventArgs);
				}else if(evtName.equalsIgnoreCase(SMBNotification.normalRedeemFundSuccess)){
					// Both redeem notifications share one event type, told apart by an
					// isQuickRedeem entry. It is added after parsing, so it overrides any key of
					// that name sent by the page.
					eventArgsMap.put("isQuickRedeem", "false");
	            	SeltadexSdkRedeemFundEventArgs eventArgs = new SeltadexSdkRedeemFundEventArgs(eventArgsMap);
	            	eventArgs.setNotificationTag(evtName);
	            	this.dataBridge.onSdkEvtRedeemSuccessed(eventArgs);
	            }else if(evtName.equalsIgnoreCase(SMBNotification.addBankCardSuccess)){
	            	SeltadexSdkAddBankCardEventArgs eventArgs = new SeltadexSdkAddBankCardEventArgs(eventArgsMap);
	            	eventArgs.setNotificationTag(evtName);
	            	this.dataBridge.onSdkEvtAddBankCardSuccessed(eventArgs);
	            }else if(evtName.equalsIgnoreCase(SMBNotification.quickRedeemFundSuccess)){
	            	eventArgsMap.put("isQuickRedeem", "true");
	            	SeltadexSdkRedeemFundEventArgs eventArgs = new SeltadexSdkRedeemFundEventArgs(eventArgsMap);
	            	eventArgs.setNotificationTag(evtName);
	            	this.dataBridge.onSdkEvtRedeemSuccessed(eventArgs);
	            }else if(evtName.equalsIgnoreCase(SMBNotification.purchaseFundSuccess) || evtName.equalsIgnoreCase(SMBNotification.subscribeFundSuccess)){//购买成功
					SeltadexSdkBuyFundEventArgs  eventArgs = new SeltadexSdkBuyFundEventArgs(eventArgsMap);
	                eventArgs.setNotificationTag(evtName);
	                this.dataBridge.onSdkEvtBuySuccessed(eventArgs);
	            }else if(evtName.equalsIgnoreCase(SMBNotification.callChinaPayPlug)){
	            	Gson gs = new Gson();
	            	// This branch parses the raw JSON again with Gson into a typed param instead
	            	// of using the string map. A Gson failure reaches the outer catch, and the
	            	// plugin is not called.
	            	SeltadexSdkChinaPayParam param = gs.fromJson(eventParams, SeltadexSdkChinaPayParam.class);
	            	if (this.cpay != null)
	            		this.cpay.callChinaPayPlugin(param);
	            	else{
	            		SeltadexSdkLogger.getInstance().log(Log.ERROR, LogTag, "cannot handle {} event. not register cpay handler", evtName);
	            	}
	            }else if(evtName.equalsIgnoreCase(SMBNotification.transformFundSuccess)){
	            	// Fund transfer, regular investment and agreement changes have no dedicated
	            	// args type; each uses the generic args with its own bridge callback.
	            	SeltadexSdkEventArgs eventArgs = new SeltadexSdkEventArgs(eventArgsMap);
	            	eventArgs.setNotificationTag(evtName);
	            	this.dataBridge.onSdkEvtTransformFundSuccess(eventArgs);
	            }else if(evtName.equalsIgnoreCase(SMBNotification.regularInvestFundSuccess)){
	            	SeltadexSdkEventArgs eventArgs = new SeltadexSdkEventArgs(eventArgsMap);
	            	eventArgs.setNotificationTag(evtName);
	            	this.dataBridge.onSdkEvtRegularInvestFundSuccess(eventArgs);	            	
	            }else if(evtName.equalsIgnoreCase(SMBNotification.modifyRegularInvestAgreementSuccess)){
	            	SeltadexSdkEventArgs eventArgs = new SeltadexSdkEventArgs(eventArgsMap);
	            	eventArgs.setNotificationTag(evtName);
	            	this.dataBridge.onSdkEvtModifyRegularInvestFundSuccess(eventArgs);
	            }else if(evtName.equalsIgnoreCase(SMBNotification.changeMobileSuccess)){//changeMobileSuccess
	            	// This branch and the paymentFundSuccess branch dispatch without setting the
	            	// notification tag.
	            	SeltadexSdkChangeMobileEventArgs eventArgs = new SeltadexSdkChangeMobileEventArgs(eventArgsMap);
	            	this.dataBridge.onSdkEvtChangeMobileSuccessed(eventArgs);
	            }else if(evtName.equalsIgnoreCase(SMBNotification.paymentFundSuccess)){//paymentFundSuccess 支付订单成功通知
	            	SeltadexSdkCreateOrderEventArgs eventArgs = new SeltadexSdkCreateOrderEventArgs(eventArgsMap);
	            	this.dataBridge.onSdkEvtCreateOrderSuccessed(eventArgs);
	            }
	            else{
	            	// Every constant in SMBNotification has its own branch above, so only names
	            	// outside that table reach onSdkEvtNotHandled.
	            	SeltadexSdkEventArgs  eventArgs = new SeltadexSdkEventArgs(eventArgsMap);
	            	eventArgs.setNotificationTag(evtName);
					this.dataBridge.onSdkEvtNotHandled(eventArgs);			
	            }
			}catch(Exception ex){
				SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, ex);
			}
	}
}
