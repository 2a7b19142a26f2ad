/*
 * Shares one Handler created when the class loads, so posted runnables run on that thread's
 * Looper.
 */
package com.lanvatra.sdk.common;

import android.os.Handler;

public class GlobalHandler extends Handler {
	private static GlobalHandler mInstance = new GlobalHandler();

	public static GlobalHandler GetInstance() {
		return mInstance;
	}

	private GlobalHandler() {
	}
}
