/*
 * Downloads a binary from a URL set beforehand and reports raw bytes, progress and errors to the
 * base class's callback. get and post pass this object as the response handler, so the HTTP
 * client's events arrive in the overrides below. Start, progress and finish reach the callback
 * only when it implements ISeltadexSdkDownloadBinaryDataServiceHandler; data and errors go through
 * the general callback methods. onFailure turns a failure into an error code and message and
 * passes them on through HandleError.
 */
package com.seltadex.sdk.data.service.update;

import android.content.Context;
import android.util.Log;

import com.seltadex.sdk.data.service.SeltadexSdkDataServiceBase;
import com.seltadex.sdk.data.service.SeltadexSdkDataServiceConfig;
import com.seltadex.sdk.logging.SeltadexSdkLogger;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public class SeltadexSdkDownloadBinaryDataService extends SeltadexSdkDataServiceBase {
	private static final String LogTag  = SeltadexSdkDownloadBinaryDataService.class.getName();
	
	private String mDownloadingUrl;
	
	public static SeltadexSdkDownloadBinaryDataService create(Context context){
		return new SeltadexSdkDownloadBinaryDataService(context);
	}
	
	protected SeltadexSdkDownloadBinaryDataService(Context context) {
		super(context);
		// These headers are added to the client itself, so they go out with every request this
		// service makes.
		getAsyncHttpClient().addHeader("Cache-control", "private");
		getAsyncHttpClient().addHeader("Pragma", "private");
	}
	
	public void setDownloadUrl(String url){
		mDownloadingUrl = url;
	}

	/**
	 * Ignores its argument and returns the URL from setDownloadUrl, which is null until that
	 * method is called.
	 */
	@Override
	protected String getRequestURL(final String in) {
		return mDownloadingUrl;
	}

	@Override
	public void get(final Object param) {
		// param is not used; the request always goes to the stored download URL.
		String url = getRequestURL(null);
		getAsyncHttpClient().get(getContext(), url, this);
	}

	@Override
	public void post(final Object param) {
		String url = getRequestURL(null);
		getAsyncHttpClient().post(getContext(), url, null, this);
	}
	
	
	/**
     * Fired when the request progress, override to handle in your own code
     * @param bytesWritten offset from start of file
     * @param totalSize total size of file
     */
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		super.onProgress(bytesWritten, totalSize);
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "bytesWritten:%d, totalSize:%d", bytesWritten, totalSize);
		// The type check means callers that implement only the general handler interface get no
		// progress events; this service is passed as userInfo.
		if(getCallBack() != null && 
				ISeltadexSdkDownloadBinaryDataServiceHandler.class.isAssignableFrom(getCallBack().getClass())){
			 @SuppressWarnings("rawtypes")
			ISeltadexSdkDownloadBinaryDataServiceHandler handler = (ISeltadexSdkDownloadBinaryDataServiceHandler)getCallBack();
			 handler.onProgress(bytesWritten, totalSize, this);
		}
	}
	
	/**
	 * Fired when the request is started, override to handle in your own code
	 */
	@Override
	public void onStart() {
		super.onStart();
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "Starting Downloading..");
		if(getCallBack() != null && 
				ISeltadexSdkDownloadBinaryDataServiceHandler.class.isAssignableFrom(getCallBack().getClass())){
			 @SuppressWarnings("rawtypes")
			ISeltadexSdkDownloadBinaryDataServiceHandler handler = (ISeltadexSdkDownloadBinaryDataServiceHandler)getCallBack();
			 handler.onStart(this);
		}
	}
	
	/**
	 * Fired when the request is finished, override to handle in your own code
	 */
	@Override
	public void onFinish() {
		super.onFinish();
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "Downloading Finished..");
		if(getCallBack() != null && 
				ISeltadexSdkDownloadBinaryDataServiceHandler.class.isAssignableFrom(getCallBack().getClass())){
			 @SuppressWarnings("rawtypes")
			ISeltadexSdkDownloadBinaryDataServiceHandler handler = (ISeltadexSdkDownloadBinaryDataServiceHandler)getCallBack();
			 handler.onFinish(this);
		}
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] buffer) {
		try {
			super.onSuccess(statusCode, headers, buffer);
			if (getCallBack() != null) {
				// The body is handed over as raw bytes. Any exception thrown here, including one
				// from the callback, is reported as ON_SUCCESS_ERROR.
				getCallBack().onGetData(buffer, this);
			}
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance()
				.logThrowable(Log.ERROR, LogTag, e);
			this.HandleError(SeltadexSdkDataServiceConfig.ErrorCode.ON_SUCCESS_ERROR, e.getMessage(), e);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
		String responseString = null;
		// The code defaults to SOCKET_ERROR. An HTTP error uses its status code, so a 404 reply
		// yields 404, and the two timeout types get their own codes.
		int errorcode = SeltadexSdkDataServiceConfig.ErrorCode.SOCKET_ERROR;
		if (error instanceof HttpResponseException) {
			errorcode = ((HttpResponseException) error).getStatusCode();
		} else if (error instanceof SocketTimeoutException) {
			errorcode = SeltadexSdkDataServiceConfig.ErrorCode.SOCKET_TIMEOUT;
		} else if(error instanceof ConnectTimeoutException) {
			errorcode = SeltadexSdkDataServiceConfig.ErrorCode.CONNECT_TIMEOUT;
		}
		
		try {
			// Decodes the body with the platform default charset. A null body throws here, and the
			// catch reports a fixed message instead.
			responseString = new String(responseBody);
			SeltadexSdkLogger.getInstance().log(Log.WARN, LogTag, error.toString());
			if(responseString == null) {
				responseString = "";
			}
			this.HandleError(errorcode, responseString, error);
		}catch(Exception exception){
			SeltadexSdkLogger.getInstance().log(Log.WARN, LogTag, error.toString());
			this.HandleError(errorcode, "网络连接连接错误", error);
		}
	}
	
	/**
	 * Exceptions thrown by the callback are logged and not rethrown, so they do not propagate to
	 * the caller of HandleError.
	 */
	public void HandleError(int errCode, String message,
			Throwable error){
		if (getCallBack() != null) {
			try {
				getCallBack().onGetError(errCode, message, error, this);
			} catch (Exception e) {
				SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);
			}
		}
	}
}
