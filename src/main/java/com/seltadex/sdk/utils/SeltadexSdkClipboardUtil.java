/*
 * Copies text to the system clipboard as an unlabeled plain-text clip. Below API 11 it does
 * nothing, and any exception is swallowed.
 */
package com.seltadex.sdk.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class SeltadexSdkClipboardUtil {
	@SuppressLint("NewApi")
	public static void copyToClipboard(Context context, String plainText) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData cd = ClipData.newPlainText(null, plainText);
				clip.setPrimaryClip(cd);
			}
		} catch (Exception e) {

		}
	}

}
