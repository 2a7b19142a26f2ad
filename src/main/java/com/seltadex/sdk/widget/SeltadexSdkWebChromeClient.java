/*
 * Sends each page console message to the SDK logger at debug level, in the form message
 * [source:line].
 */
package com.seltadex.sdk.widget;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.seltadex.sdk.logging.SeltadexSdkLogger;

/**
 * 交易页面的WebChromeClient：页面控制台信息写入SDK日志
 */
public class SeltadexSdkWebChromeClient extends WebChromeClient {
	private static final String LogTag = SeltadexSdkWebChromeClient.class.getName();

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, String.format("%s [%s:%d]", consoleMessage.message(),
				consoleMessage.sourceId(), consoleMessage.lineNumber()));
		// Returning true marks the message as handled, so WebView skips its own console logging.
		return true;
	}
}
