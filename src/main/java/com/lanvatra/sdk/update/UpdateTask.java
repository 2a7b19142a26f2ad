/*
 * Runs UpdateManager.doUpdate(context) on a background thread and reports success, or failure with
 * its message, to an optional listener on the UI thread. It uses the shared manager, so it
 * downloads whatever server manifest the last check stored.
 */
package com.lanvatra.sdk.update;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanvatra.sdk.exception.SeltadexSdkException;

public class UpdateTask extends AsyncTask<String, Integer, Boolean> {
	public static final String LOG_TAG = UpdateTask.class.getName();
	private UpdateManager updateManager = UpdateManager.getInstance();
	private IOnUpdateTaskListener onUpdateTaskListener;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order.
	 */
	private String errorMsg;
	private Context context;

	public UpdateTask(Context context) {
		this.context = context;
	}

	public interface IOnUpdateTaskListener {
		public void onUpdateFailed(String errorMsg);

		public void onUpdateSucc();

		public void onPreExecute();
	}

	public void setOnUpdateTaskListener(
			IOnUpdateTaskListener onUpdateTaskListener) {
		this.onUpdateTaskListener = onUpdateTaskListener;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean result = false;
		try {
			updateManager.doUpdate(context);
			result = true;
		} catch (SeltadexSdkException e) {
			errorMsg = e.getMessage();
			// Only SeltadexSdkException is caught here, which is what doUpdate(Context) declares
			// for its failures.
			Log.e(LOG_TAG, e.getInnerException().getMessage());
		}

		return result;
	}

	@Override
	protected void onPreExecute() {
		// Listener exceptions are logged rather than thrown on the UI thread.
		try {
			if (onUpdateTaskListener != null) {
				onUpdateTaskListener.onPreExecute();
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			if (onUpdateTaskListener != null) {
				// A false result passes the stored error message to onUpdateFailed.
				if (result) {
					onUpdateTaskListener.onUpdateSucc();
				} else {
					onUpdateTaskListener.onUpdateFailed(errorMsg);
				}
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
	}
}
