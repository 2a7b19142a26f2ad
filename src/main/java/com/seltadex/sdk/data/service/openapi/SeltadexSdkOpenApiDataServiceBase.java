package com.seltadex.sdk.data.service.openapi;

import android.content.Context;

import com.google.gson.internal.Primitives;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Open-Api接口请求抽象基类(提供对异步请求的封装)
 *
 */
public abstract class SeltadexSdkOpenApiDataServiceBase extends AsyncHttpResponseHandler {

	private AsyncHttpClient mAsyncHttpClient;
	
	private ISeltadexSdkOpenApiDataServiceHandler mCallBack;
	
	private Context mContext;
	
	/**
	 * Constructor
	 *
	 * @param context 保存Context引用以用于AsyncHttpClient请求所发起的环境
	 */
	protected SeltadexSdkOpenApiDataServiceBase(Context context){
		this.mContext = context;
		// Unlike SeltadexSdkDataServiceBase, no timeout, retry count or user agent is set here, so
		// the client defaults apply.
		mAsyncHttpClient=new AsyncHttpClient();
	}
	
	/**
	 * 获取当前调用Open-Api的环境的Context引用返回
	 * 
	 * @return 当前调用Open-Api的环境的Context引用
	 */
	protected Context getContext(){
		return this.mContext;
	}
	
	/**
	 * 设置回调通知处理器
	 * 
	 * @param cb 数据回调通知处理器
	 */
	public void setDataServiceCallback(ISeltadexSdkOpenApiDataServiceHandler cb){
		mCallBack = cb;
	}
	
	/**
	 * 获取回调通知处理器以执行其对应的方法进行数据回调
	 * 
	 * @return 回调通知处理器
	 */
	protected final ISeltadexSdkOpenApiDataServiceHandler getCallBack(){
		return mCallBack;
	}
	
	/**
	 * 返回所使用的相关请求客户端引用
	 * @return 相关请求客户端引用
	 */
	public AsyncHttpClient getAsyncHttpClient(){
		return mAsyncHttpClient;
	}
	
	/**
	 * 取消HTTP请求
	 */
	public void cancel(){
		if(mAsyncHttpClient != null){
			// Cancels every request started with this Context, interrupting any that are already
			// running.
			mAsyncHttpClient.cancelRequests(mContext, true);
		}
	}
	
	/**
	 * 抽象方法，由具体的接口请求子类实现并返回其对应的Open-Api地址
	 * 具体子类并无需覆写该方法,该方法由内部进行调用之用
	 * @param relativeUrl 对应接口请求子类中描述的相关属性
	 * */
	protected abstract String getRequestURL(String relativeUrl);
	
	/**
	 * 抽象方法，以HTTP GET方式调用对应的Open-Api
	 * 可由具体子类实现，以发起相关的HTTP GET请求操作
	 * @param p 请求参数
	 */
	public abstract void get(Object p);
	
	/**
	 * 抽象方法，以HTTP POST方式调用对应的Open-Api
	 * 可由具体子类实现，以发起相关的HTTP POST请求操作
	 * @param p 请求参数
	 */
	public abstract void post(Object p);

    /**
     * 提供给子类在获取基本参数属性使用
     * 不建议在子类覆写为public修饰符
     * @param o 基本类型参数对象
     * @param clz 目标类型
     * @param <T>
     * @return
     */
    protected <T> T cast(Object o,Class<T> clz){
        // wrap maps a primitive class to its boxed type, for example int.class to Integer.class,
        // so a boxed Integer passes. Any other type throws ClassCastException.
        Class<T> type = Primitives.wrap(clz);
        return type.cast(o);
    }
}
