/*
 * Builds device and app identity strings and reads package data through the Android package, build
 * and connectivity services. Every public method is static and stands alone. getUserAgent,
 * getPackageName and getVersionCode share the private getPackageInfo lookup of the calling app,
 * while the signature methods query any named package. Failures are caught and turned into null,
 * an empty string or a default value, except in getPackageName and getVersionCode, which throw
 * NameNotFoundException.
 */
package com.seltadex.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.seltadex.sdk.env.SeltadexSdkData;
import com.seltadex.sdk.logging.SeltadexSdkLogger;

public class SeltadexSdkAndroidUtil {
	private static final String LogTag = SeltadexSdkAndroidUtil.class.getName();

	/**
	 * Keeps a build field as is when it is plain ASCII. getBytes uses the platform default charset
	 * (UTF-8 on Android), and reading those bytes back as ISO-8859-1 gives the same string only
	 * when every byte is below 0x80. Otherwise, for example a name with one accented letter that
	 * encodes to two bytes, the raw bytes go through SeltadexSdkHexStringUtil.toHex instead. Any
	 * exception yields "".
	 */
	private static String toUaString(String sIn) {
		String sOut = "";
		try {
			byte[] bUtf8 = sIn.getBytes();
			sOut = new String(bUtf8, "8859_1");
			if (!sIn.equals(sOut)) {
				sOut = SeltadexSdkHexStringUtil.toHex(bUtf8);
			}
		} catch (Exception x) {
		}
		return sOut;
	}

	/**
	 * Produces "SeltadexPluginSdk/<sdk version> (Android <release>_<API level>; <manufacturer>
	 * <board> Build/<id>; <package>/<versionName>_<versionCode>)", so release 10 on API 29 gives
	 * "Android 10_29". The package lookup runs first, so if it fails the result is "". A later
	 * failure returns whatever was appended up to that point.
	 */
	public static String getUserAgent(Context context) {
		StringBuilder sb = new StringBuilder();

		try {
			PackageInfo pi = getPackageInfo(context);

			sb.append("SeltadexPluginSdk/");
			sb.append(SeltadexSdkData.getInstance(context).getSdkVersion()).append(" (");

			sb.append("Android ").append(Build.VERSION.RELEASE).append("_");
			sb.append(Build.VERSION.SDK_INT).append("; ");
			sb.append(toUaString(Build.MANUFACTURER)).append(" ").append(toUaString(Build.BOARD)).append(" ");
			sb.append("Build/").append(toUaString(Build.ID)).append("; ");
			sb.append(pi.packageName).append("/");
			sb.append(pi.versionName).append("_");
			sb.append(pi.versionCode).append(")");

		} catch (Exception e) {
		}

		return sb.toString();
	}

	public static boolean isWIFI(Context context) {
		boolean is = false;
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
		// True only when there is an active network and its type is Wi-Fi; no active network gives
		// false.
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			is = true;
		}

		return is;
	}

	public static String getPackageSignatureMd5(Context context, String packageName) {
		String signatureMd5 = null;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			// Hashes only the first signer's certificate, in the hex character form from
			// toCharsString, using SeltadexSdkMd5Util. Any failure, such as an unknown package, is
			// logged and leaves null.
			if (signatures[0] != null) {
				String signature = signatures[0].toCharsString();
				signatureMd5 = SeltadexSdkMd5Util.getMD5String(signature);
				SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag,
						"packageName:[%s], signature:[%s], signatureMd5:[%s]", packageName, signature, signatureMd5);
			}
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);
		}
		return signatureMd5;
	}

	public static String getPackageSignature(Context context, String packageName) {
		String signature = null;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			if (signatures[0] != null) {
				signature = signatures[0].toCharsString();
				SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "packageName:[%s], signature:[%s]", packageName,
						signature);
			}
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);
		}
		return signature;
	}

	private static PackageInfo getPackageInfo(Context context) throws NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
		return pi;
	}

	public static String getPackageName(Context context) throws NameNotFoundException {
		return getPackageInfo(context).packageName;
	}

	public static int getVersionCode(Context context) throws NameNotFoundException {
		return getPackageInfo(context).versionCode;
	}

	public static String getMetaData(Context context, String key, String dft) {
		Object value = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null)
				value = applicationInfo.metaData.get(key);
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);
		}

		// Non-string meta-data values come back through toString, so an integer 5 becomes "5". A
		// missing key, a missing bundle or a failed lookup gives dft.
		return value != null ? value.toString() : dft;
	}

}
