/*
 * Callback for binary downloads that adds start, progress and finish events; userInfo receives the
 * reporting service.
 */
package com.seltadex.sdk.data.service.update;

import com.seltadex.sdk.data.service.ISeltadexSdkDataServiceHandler;

public interface ISeltadexSdkDownloadBinaryDataServiceHandler extends ISeltadexSdkDataServiceHandler {
	void onProgress(int bytesWritten, int totalSize, Object userInfo);
	void onStart(Object userInfo);
	void onFinish(Object userInfo);
}
