/*
 * Fetches the update manifest from the update URL, parses it into an UpdateManifestBean and keeps
 * the last result, with its ETag, in cache. get sends that ETag as If-None-Match, so onFailure can
 * answer a 304 reply from cache; post clears the cache before requesting. Parsed or cached
 * manifests go to the callback's onGetData, and other failures become an error code and message
 * passed to onGetError.
 */
package com.seltadex.sdk.data.service.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.seltadex.sdk.data.bean.UpdateManifestBean;
import com.seltadex.sdk.data.service.SeltadexSdkDataServiceBase;
import com.seltadex.sdk.data.service.SeltadexSdkDataServiceConfig;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.logging.SeltadexSdkLogger;

import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public class SeltadexSdkGetUpdateManifestDataService extends SeltadexSdkDataServiceBase {
	private static final String LogTag  = SeltadexSdkGetUpdateManifestDataService.class.getName();
	
	/**
	 * Last manifest parsed in onSuccess. post resets it to null, and onFailure reads it when the
	 * server answers 304.
	 */
	private AtomicReference<UpdateManifestBean> cache = new AtomicReference<UpdateManifestBean>(null);
	
	protected SeltadexSdkGetUpdateManifestDataService(Context context){
		super(context);
	}
	
	public static SeltadexSdkGetUpdateManifestDataService create(Context context){
		return new SeltadexSdkGetUpdateManifestDataService(context);
	}

	@Override
	protected String getRequestURL(String in) {
		return SeltadexSdkEnv.getUpdateURL();
	}

	@Override
	public void get(Object param) {
		String url = getRequestURL(null);
		UpdateManifestBean cached = cache.get();
		if (cached != null && !TextUtils.isEmpty(cached.getEtag())) {
			// addHeader sets a client-wide header, so it stays on later requests through this
			// client until it is replaced.
			getAsyncHttpClient().addHeader("If-None-Match", cached.getEtag());
		}
		getAsyncHttpClient().get(getContext(), url, this);
	}

	@Override
	public void post(Object param) {
		String url = getRequestURL(null);
		// Clearing the cache means a later 304 reply finds nothing to reuse and is reported as an
		// error.
		cache.set(null);
		getAsyncHttpClient().post(getContext(), url, null, this);
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] buffer) {
		try {
			super.onSuccess(statusCode, headers, buffer);
			// Decodes as UTF-8 and parses with Gson; a body that cannot be parsed throws and is
			// reported as ON_SUCCESS_ERROR.
			String rd = new String(buffer, "utf-8");
			UpdateManifestBean data = new Gson().fromJson(rd, UpdateManifestBean.class);
			// Only the first header named etag, in any letter case, is stored on the bean before
			// it is cached.
			for(Header header : headers){
				if (header.getName().equalsIgnoreCase("etag")) {
					data.setEtag(header.getValue());
					break;
				}
			}
			cache.set(data);
			if (getCallBack() != null) {
				getCallBack().onGetData(data, this);
			}
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance()
				.logThrowable(Log.ERROR, LogTag, e);
			this.HandleError(SeltadexSdkDataServiceConfig.ErrorCode.ON_SUCCESS_ERROR, e.getMessage(), e);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
		// A 304 with a cached manifest is delivered through onGetData as if it were fresh data.
		// Without a cached manifest it falls through to the normal error handling below.
		if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
			SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "304 Not Modified");
			if (cache.get() != null) {
				UpdateManifestBean data = cache.get();
				SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "Cache UpdateManifest => " + data.toString());
				if (getCallBack() != null) {
					getCallBack().onGetData(data, this);
				}
				return;
			}
		}
		
		String responseString = null;
		// HTTP errors keep their status code, the two timeout types get their own codes, and
		// anything else is SOCKET_ERROR.
		int errorcode = SeltadexSdkDataServiceConfig.ErrorCode.SOCKET_ERROR;
		if (error instanceof HttpResponseException) {
			errorcode = ((HttpResponseException) error).getStatusCode();
		} else if (error instanceof SocketTimeoutException) {
			errorcode = SeltadexSdkDataServiceConfig.ErrorCode.SOCKET_TIMEOUT;
		} else if(error instanceof ConnectTimeoutException) {
			errorcode = SeltadexSdkDataServiceConfig.ErrorCode.CONNECT_TIMEOUT;
		}
		
		try {
			// A null body throws here, so the catch sends a fixed message with the same code.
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
	 * Callback exceptions are logged and swallowed so that reporting an error never throws.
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
