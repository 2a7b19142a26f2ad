/*
 * Stand-in for the ChinaPay payment plug-in's Utils (outside code of a payment service, which can't be had), with only
 * the members the plug-in's activities call. Resources are found by name in the host package's R; errors and messages
 * are shown in a dialog whose OK closes the screen; the plug-in's result is kept in lastResult as
 * <respCode>…</respCode><respDesc>…</respDesc>.
 */
package com.lanvilio.chinapay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Utils {
	/** The package whose R holds the plug-in's layouts and ids. */
	public static String appContext;
	public static String lastResult = "";
	/** While the payment service is being asked. */
	public static boolean busy;

	public static void setPackageName(String packageName) {
		appContext = packageName;
	}

	public static int getResourceId(String packageName, String type, String name) {
		try {
			return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no resource " + type + "/" + name + " in " + packageName, e);
		}
	}

	public static boolean isBusy() {
		return busy;
	}

	/** The order XML arrives as the host built it. */
	public static String decode(String xml) {
		return xml;
	}

	public static void initEnvironment(Context context) {
		busy = false;
	}

	public static void showMessage(Activity activity, String message) {
		show(activity, "提示", message);
	}

	public static void showError(Activity activity, String code, String desc, String detail) {
		lastResult = "<respCode>" + code + "</respCode><respDesc>" + desc + ":" + detail + "</respDesc>";
		show(activity, desc, detail);
	}

	static void show(final Activity activity, String title, String message) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}
}
