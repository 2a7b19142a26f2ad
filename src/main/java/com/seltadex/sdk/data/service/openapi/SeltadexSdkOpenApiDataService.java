/*
 * Runs one Open-Api call for a concrete subclass and turns the reply into callbacks. The
 * constructors wrap the bridge in a proxy and read the subclass's request annotation for the
 * server, resource path, user level, bean class and array flag. get and post build the address and
 * append an OAuth signature query made from the proxy. They then send the request with this object
 * as the response handler. onSuccess parses the body with Gson into the bean class for onGetData,
 * and parse errors and transport failures reach onGetError through HandleError.
 */
package com.seltadex.sdk.data.service.openapi;

import android.content.Context;
import android.util.Log;

import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.annotation.SeltadexSdkOpenApiDataRequestTag;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.data.bean.SeltadexSdkCodeMessageBean;
import com.seltadex.sdk.data.service.SeltadexSdkDataServiceConfig;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.oauth.SeltadexSdkOAuthHelper;
import com.seltadex.sdk.utils.SeltadexSdkObjectParamUtil;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 数米Open-Api调用基类,提供用于负责对对应Open-Api进行GET/POST抽象方法实现.
 *
 */
public abstract class SeltadexSdkOpenApiDataService extends SeltadexSdkOpenApiDataServiceBase {
	private static final String LogTag = SeltadexSdkOpenApiDataService.class.getName();

	/**
	 * Wraps either bridge type so that signing in get and post works with one object.
	 */
	private SeltadexSdkDataBridgeProxy mDataBridgeProxy;
	
	/**
	 * serverAddr and requestUri stay null when the subclass has no request annotation;
	 * getRequestURL then throws NullPointerException on requestUri.startsWith.
	 */
	private String serverAddr = null;

	private String requestUri = null;
	
	private Class<?> beanClass = null;
	
	private boolean isArrayBean = false;

	/**
	 * 用于指示调用Open-Api是否需要用户参与的标志
	 */
	private boolean mIsUserLevel = false;

	/**
	 * Constructor
	 *
	 * @param context  保存Context引用以用于相关UI操作和AsyncHttpClient发送请求之用
	 * @param bridge   提供Oauth中所需的Oauth中AUTH TOKEN SECRET和CONSUMER KEY之用
	 */
	public SeltadexSdkOpenApiDataService(Context context, Fund123OauthInterface bridge) {
		super(context);
		mDataBridgeProxy = new SeltadexSdkDataBridgeProxy(bridge);
		// init runs after super and uses getClass(), so it reads the annotation of the concrete
		// subclass, not of this class.
		init();
	}
	
	/**
	 * Constructor
	 *
	 * @param context  	保存Context引用以用于相关UI操作和AsyncHttpClient发送请求之用
	 * @param bridge  	供其它子类使用
	 */
	public SeltadexSdkOpenApiDataService(Context context, ISeltadexSdkDataBridge bridge) {
		super(context);
		mDataBridgeProxy = new SeltadexSdkDataBridgeProxy(bridge);
		init();
	}
	
	/**
	 * 从当前具体类中获取相关标签以初始化数据
	 */
	private void init(){
		/**
		 * 从当前实例中获取相关标签以初始化类中属性
		 */
		SeltadexSdkOpenApiDataRequestTag reqTag = getClass().getAnnotation(SeltadexSdkOpenApiDataRequestTag.class);
		if(reqTag != null){
			// MY_FUND_OPENAPI selects the my-fund address; FUND_TRADING_OPENAPI and any other
			// value fall to the default Open-Api address.
			switch (reqTag.serviceType()) {
			case SeltadexSdkDataServiceType.MY_FUND_OPENAPI:
				serverAddr = SeltadexSdkEnv.getMyFundOpenApi();
				break;
			case SeltadexSdkDataServiceType.FUND_TRADING_OPENAPI:
			default:
				serverAddr = SeltadexSdkEnv.getOpenApiURL();
				break;
			}
			
			requestUri = reqTag.uri();
			
			setUserLevel(reqTag.userLevel());
			
			beanClass = reqTag.bean();
			
			isArrayBean = reqTag.isArrayBean();
		}
	}
	
	/**
	 * 用于指示当前调用Open-Api是否需要用户参与(授权)
	 * 该方法提供给子类在需要相关授权读取之用(不接受从外部设置该属性值)
	 * @return 如果需要用户参与即为授权返回true,否则返回false
	 */
	protected boolean isUserLevel(){
		return this.mIsUserLevel;
	}
	
	/**
	 * 用于设置是否需要用户参与相关操作
	 * @param v
	 */
	protected void setUserLevel(boolean v){
		this.mIsUserLevel = v;
	}
	
	/**
	 * 由子类覆写返回API地址
	 * @param resURI 相关资源路径
	 */
	protected String getApiURL(String resURI){
		return this.serverAddr + resURI;
	}
	
	/**
	 * 子类需覆写返回例如update之类的相关资源地址(供拼装生成完整的Open-Api地址之用)
	 * @return 相关资源地址
	 */
	protected String getResouceURI(){
		return this.requestUri;
	}
	
	/**
	 * 子类实现获取完整的Open-API地址,该方法中会合并Open-Api相关地址与资源地址
	 * @return
	 */
	@Override
	protected String getRequestURL(String resURI) {
		StringBuilder builder=new StringBuilder();
		String apiAddr=this.getApiURL(resURI);
		String resURI1=this.getResouceURI();
		
		/**
		 * 完整的Open-Api地址类似
		 * http://openapi.example/fundtrading/resource/,或
		 * http://openapi.example/fundtrading/resource
		 */
		if(apiAddr.endsWith("/")){
			// Only one trailing slash is removed, so a slash is never doubled when requestUri
			// starts with "/".
			apiAddr=apiAddr.substring(0,apiAddr.length()-1);
		}
		builder.append(apiAddr);
		if(!resURI1.startsWith("/")){
			builder.append("/");
		}
		builder.append(resURI1);
		
		return builder.toString();
	}
	
	/**
	 * 以HTTP GET方式调用对应的Open-Api
	 * @param p 请求参数
	 */
	public void get(Object p){
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "GET =>" + this.getResouceURI());
		
		String url = getRequestURL("get.json/");
		/**
		 * 提前组装生成用于验证的参数
		 */
		String sigurl=SeltadexSdkOAuthHelper.getSignatureQueryStr(this.mDataBridgeProxy, url, "GET", p, isUserLevel());
		
		/**
		 * 将生成的用于验证的参数拼装在请求地址中
		 */
		StringBuilder sbBuilder=new StringBuilder();
		sbBuilder.append(url);
		// The URL ends with "?" only if requestUri does; otherwise one is added before the
		// signature query.
		if(!url.endsWith("?")){
			sbBuilder.append("?");
		}
		sbBuilder.append(sigurl);
		url=sbBuilder.toString();
		
		/**
		 * 记录请求参数日志
		 */
		if(p != null){
			SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "param =>" + SeltadexSdkObjectParamUtil.toContent(p));
		}
		
		if (p != null) {
			// The parameter object's fields become a map; AsyncHttpClient adds them to the GET
			// query after the signature already in the URL.
			RequestParams rp = new RequestParams(SeltadexSdkObjectParamUtil.toMap(p));
			getAsyncHttpClient().get(getContext(), url, rp, this);
		} else{
			// With no parameters, only the signature query is sent.
			getAsyncHttpClient().get(getContext(), url, this);
		}
	}
	
	/**
	 * 以HTTP POST方式调用对应的Open-Api
	 * @param p 请求参数
	 */
	public void post(Object p){
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "POST =>" + this.getResouceURI());
		
		String url = getRequestURL("post.json/");
		/**
		 * 提前组装生成用于验证的参数
		 */
		String sigurl=SeltadexSdkOAuthHelper.getSignatureQueryStr(this.mDataBridgeProxy, url, "POST", p, isUserLevel());
		
		/**
		 * 将生成的用于验证的参数拼装在请求地址中
		 */
		StringBuilder sbBuilder=new StringBuilder();
		sbBuilder.append(url);
		if(!url.endsWith("?")){
			sbBuilder.append("?");
		}
		sbBuilder.append(sigurl);
		url=sbBuilder.toString();
		
		/**
		 * 记录请求参数日志
		 */
		if(p != null){
			SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "param =>" + SeltadexSdkObjectParamUtil.toContent(p));
		}
		
		if (p != null) {
			RequestParams rp = new RequestParams(SeltadexSdkObjectParamUtil.toMap(p));
			// Parameters go in a form-encoded body with no extra headers, while the signature
			// stays in the URL query.
			getAsyncHttpClient().post(getContext(), url, null, rp, "application/x-www-form-urlencoded", this);
		} else{
			getAsyncHttpClient().post(getContext(), url, null, this);
		}
	}
	
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,String content) {
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "content =>" + content);
		/**
		 * 将接口数据内容映射为实体对象
		 */
		if(getCallBack() != null){
			try {
				//由于json数组反序列化时存在问题,需要进行特殊处理
				if(isArrayBean){
					content=String.format("{\"datatable\":%s}", content);
				}
				/**
				 * 某些情况(在使用个人账户相关资源时会出现身份验证未通过)下执行成功回调时数据内容中含有消息提示，此时会映射失败
				 * 故限定在成功回调时出现异常也作为失败回调处理
				 */
				Gson gson = new Gson(); 
				// The try also covers onGetData, so an exception from the data callback is
				// reported as ON_SUCCESS_ERROR (-100) through onGetError.
				Object obj = gson.fromJson(content, beanClass);
				getCallBack().onGetData(obj, this);
			} catch (Exception e) {
				HandleError(SeltadexSdkDataServiceConfig.ErrorCode.ON_SUCCESS_ERROR, e.getMessage(),e);
			}
		}	
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		// Defaults to SOCKET_ERROR (-98); an HTTP error status replaces it with the status itself,
		// for example 404, and the two timeout types get their own negative codes.
		int code=SeltadexSdkDataServiceConfig.ErrorCode.SOCKET_ERROR;
		
		if(error instanceof HttpResponseException){
			HttpResponseException e=(HttpResponseException) error;
			code=e.getStatusCode();
		}else if(error instanceof SocketTimeoutException){
			code=SeltadexSdkDataServiceConfig.ErrorCode.SOCKET_TIMEOUT;
		}else if(error instanceof ConnectTimeoutException){
			code=SeltadexSdkDataServiceConfig.ErrorCode.CONNECT_TIMEOUT;
		}
		
		SeltadexSdkLogger.getInstance().log(Log.WARN, LogTag, error.toString());
		// Null content is passed on as an empty string.
		HandleError(code, content==null?"":content,error);
    }
	
	/**
	 * 对自定义(业务)或非业务的异常错误进行统一处理(回调接口交由调用类实现)
	 * @param code 异常的编码值,通常情况下(如请求下来异常情况的)值为ERROR_CODE中定义的值
	 * @param errContent 异常的原始数据
	 * @param throwable 异常对象
	 */
	public void HandleError(int code,String errContent,Throwable throwable){

		// An exception from onGetError is logged here and does not reach the HTTP client.
		try {
			/**
			 * 执行自定义操作
			 */
			if(getCallBack() != null){
				getCallBack().onGetError(code, errContent, throwable,this);
			}
			
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);
		}
	}
	
	
	/**
	 * Parses a JSON string into a SeltadexSdkCodeMessageBean; any parse exception is swallowed and
	 * null is returned.
	 */
	public static SeltadexSdkCodeMessageBean getCodeMessage(String json){
		SeltadexSdkCodeMessageBean bean=null;
		try {
			Gson gson = new Gson(); 
			bean= gson.fromJson(json, SeltadexSdkCodeMessageBean.class);
		} catch (Exception e) {
		}
		return bean;
	}
}
