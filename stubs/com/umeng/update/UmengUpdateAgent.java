/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), which is not served by any
 * registry. It has only the member the app calls; no update server is asked, so no update is ever offered.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
