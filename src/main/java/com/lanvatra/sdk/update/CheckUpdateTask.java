/*
 * Runs an update check in the background and reports the outcome through a listener on the main
 * thread. doInBackground gives the shared UpdateManager the base directory and checks with or
 * without MD5 verification, as the environment flag says. It leaves either the result code or an
 * error message in fields, and onPostExecute passes that value to the success or failure callback.
 */
package com.lanvatra.sdk.update;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanvatra.sdk.Fund123SdkEnv;
import com.lanvatra.sdk.common.CommonFileUtil;

/**
 * 检测升级异步任务
 *
 */
public class CheckUpdateTask extends AsyncTask<String, Void, Boolean> {
	private static final String LOG_TAG = CheckUpdateTask.class.getName();
	
	private Context context;
	
	private IOnCheckUpdateTaskListener onCheckUpdateTaskListener;
	
	private static UpdateManager updateManager = UpdateManager.getInstance();
	
	private String errorMsg;
	
	private int checkResult = 0;
	
	public interface IOnCheckUpdateTaskListener {
		/**
		 * 检测完毕
		 * @param checkResult 检测结果
		 */
		void onCheckUpdateSucc(int checkResult);
		
		/**
		 * 检测出现错误
		 * @param errorMsg
		 */
		void onCheckUpdateFailed(String errorMsg);
	}
	
	public CheckUpdateTask(Context context) {
		this.context = context;
	}
	
	/**
	 * 设置onCheckUpdateTaskListener
	 * @param onCheckUpdateTaskListener
	 */
	public void setOnCheckUpdateTaskListener(IOnCheckUpdateTaskListener onCheckUpdateTaskListener) {
		this.onCheckUpdateTaskListener = onCheckUpdateTaskListener;
	}	
	
	@Override
	protected Boolean doInBackground(String... params) {
		boolean result = false;
		try {
			String baseDir = CommonFileUtil.getBaseDir(context);
			// A null base directory is treated as a missing SD card, and the check fails without
			// calling the update manager.
			if(baseDir != null) {
				updateManager.setBaseDirPath(baseDir);
				
				if (Fund123SdkEnv.isCheckWebBundleMd5()) {
					checkResult = updateManager.doCheckUpdate(context);
				} else {
					checkResult = updateManager.doCheckUpdateWithoutCheckMd5(context);
				}

				// This line is reached only when the check returns without throwing. Any exception
				// leaves result false, so the failure callback receives the exception's message.
				result = true;
			} else {
				errorMsg = "没有检测到SD卡，无法进行更新操作，请插入SD卡后重试。";
			}
		} catch (Exception ex) {
			errorMsg = ex.getMessage();
			Log.e(LOG_TAG, errorMsg, ex);
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Exceptions thrown by the listener are logged and swallowed here, so they do not
		// propagate out of the callback.
		try {
			if(onCheckUpdateTaskListener != null) {
				if(result) {
					onCheckUpdateTaskListener.onCheckUpdateSucc(checkResult);
				} else {
					onCheckUpdateTaskListener.onCheckUpdateFailed(errorMsg);
				}
			}
		} catch (Exception ex) {
			errorMsg = ex.getMessage();
			Log.e(LOG_TAG, errorMsg, ex);
		}
	}
}
