/*
 * Stand-in for the Umeng push SDK (com.umeng.message.PushAgent), which is not served by any registry.
 * It has only the members the app calls; no push service is reached. A push message is shown by starting
 * UMessageActivity with the "message" extra, as the push service would.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/**
	 * Umeng's enable turns on push registration; this stub does nothing.
	 */
	public void enable() {
	}

	public void onAppStart() {
	}
}
