/*
 * Posts report records as JSON to the log server and lets a caller block until a post completes.
 * send serializes a record with Gson into one form field named data and posts it with a new
 * SendHandler. synchronizeSend calls send while holding mMutex, then waits until SendHandler
 * notifies on success or failure, or until the timeout passes.
 */
package com.seltadex.sdk.data.service.report;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.seltadex.sdk.data.bean.report.SeltadexSdkReportRecord;
import com.seltadex.sdk.env.SeltadexSdkEnv;

import org.apache.http.Header;

public class SeltadexSdkReportDataService extends AsyncHttpResponseHandler {

	private Context mContext;
	private AsyncHttpClient mHttpClient;
	/**
	 * Monitor shared by synchronizeSend, which waits on it, and SendHandler, which notifies it
	 * when a post ends.
	 */
	private Object mMutex;

	public static SeltadexSdkReportDataService create(final Context ctx) {
		return new SeltadexSdkReportDataService(ctx);
	}

	public SeltadexSdkReportDataService(final Context context) {
		this.mContext = context;
		this.mMutex = new Object();
		this.mHttpClient = new AsyncHttpClient();
	}

	public void synchronizeSend(SeltadexSdkReportRecord logReport) {
		synchronized (this.mMutex) {
			this.send(logReport);
			try {
				// wait releases mMutex so the handler can take it and notify. The call returns on
				// notify, after 20000 ms, or on interrupt. With a null record no post is made, so
				// only the timeout or another post's handler ends the wait.
				this.mMutex.wait(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void send(SeltadexSdkReportRecord logRecord) {
		if (logRecord != null) {
			String data = new Gson().toJson(logRecord);
			RequestParams param = new RequestParams("data", data);
			System.err.println(data);
			mHttpClient.post(mContext, SeltadexSdkEnv.getSeltadexLogServerURL(),
					null, param, "application/x-www-form-urlencoded;charset=UTF-8",
					new SendHandler());
		}
	}

	class SendHandler extends AsyncHttpResponseHandler{
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			synchronized (mMutex) {
				mMutex.notify();
			}
			super.onSuccess(statusCode, headers, responseBody);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			synchronized (mMutex) {
				mMutex.notify();
			}
			super.onFailure(statusCode, headers, responseBody, error);
		}
	}
}
