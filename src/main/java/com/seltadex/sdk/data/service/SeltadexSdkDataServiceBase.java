/*
 * Base for HTTP data services in which the service object is itself the AsyncHttpClient response
 * handler. The constructor builds one client with timeout, retries and a user agent for the stored
 * context. Subclasses provide the URL, get and post, and read the registered handler through
 * getCallBack.
 */
package com.seltadex.sdk.data.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.seltadex.sdk.env.SeltadexSdkData;

/**
 * get and Http POST ,here based on async http client
 * 
 */
public abstract class SeltadexSdkDataServiceBase extends AsyncHttpResponseHandler {

	private static final int RETRY_TIMES = 2;
	
	/**
	 * 1000 * 60 = 60000 milliseconds, used both as the socket timeout and in the retry setting.
	 */
	private static final int SOCK_TIMEOUT = 1000 * 60;
	
	private AsyncHttpClient mAsyncHttpClient;
	
	private ISeltadexSdkDataServiceHandler mCallBack;
	
	private Context mContext;
	
	protected String getUserAgent(){
		return SeltadexSdkData.getInstance(mContext).getUserAgent();
	}
	
	/**
	 * constructor
	 * @param context
	 */
	protected SeltadexSdkDataServiceBase(Context context){
		// The context must be stored before the last constructor line, because getUserAgent reads
		// it through SeltadexSdkData.
		this.mContext = context;
		mAsyncHttpClient = new AsyncHttpClient();
		mAsyncHttpClient.setTimeout(SOCK_TIMEOUT);
		mAsyncHttpClient.setMaxRetriesAndTimeout(RETRY_TIMES, SOCK_TIMEOUT);
		mAsyncHttpClient.setUserAgent(getUserAgent());
		
	}
	
	protected Context getContext(){
		return this.mContext;
	}
	
	/**
	 * set callback for data
	 * @param cb
	 */
	public void setDataServiceCallback(ISeltadexSdkDataServiceHandler cb){
		mCallBack = cb;
	}
	
	protected final ISeltadexSdkDataServiceHandler getCallBack(){
		return mCallBack;
	}
	
	public AsyncHttpClient getAsyncHttpClient(){
		return mAsyncHttpClient;
	}
	
	/**
	 *  cancel
	 */
	public void cancel(){
		if(mAsyncHttpClient != null){
			// Cancels only the requests started with this same context; true lets requests already
			// running be interrupted.
			mAsyncHttpClient.cancelRequests(mContext, true);
		}
	}
	
	/**
	 *  sub-class implement
	 */
	protected abstract String getRequestURL(String relativeUrl);
	
	public abstract void get(Object p);
	
	public abstract void post(Object p);
	
}
