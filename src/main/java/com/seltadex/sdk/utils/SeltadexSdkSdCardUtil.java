/*
 * Resolves where the web bundle lives on the device: external storage, the app cache directory or
 * the APK assets. The public static strategy field is shared by every caller and steers
 * getInternalPath and getExternalPath, which hand off to each other when a strategy forces one
 * kind of storage. getBaseDir appends the web bundle location from SeltadexSdkData to the chosen
 * root. locateHtmlFilePath turns the first existing candidate into a URL-style prefix, or returns
 * a not-found marker.
 */
package com.seltadex.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.seltadex.sdk.env.SeltadexSdkData;
import com.seltadex.sdk.logging.SeltadexSdkLogger;

import java.io.File;
import java.io.IOException;

public class SeltadexSdkSdCardUtil {
	private static final String LogTag = SeltadexSdkSdCardUtil.class.getName();


	/**
	 * 0:优先用外存的，外存不可用时用内存
	 * 
	 * */
	final static public int USE_SDCARD_NORMAL = 0;

	/**
	 * 1:只用外存，内存路径也返回外存路径
	 * */
	final static public int USE_SDCARD_ONLY = 1;

	/**
	 * 2:只用内存，外存路径也返回内存路径
	 * */
	final static public int USE_CACHE_ONLY = 2;

	/**
	 * 内外存使用策略
	 * 
	 * 参见该文件中对内外存策略的描述
	 * */
	public static int strategy = USE_SDCARD_NORMAL;

	/**
	 * ProtocolAndroidAsset prefixes asset paths and ProtocolFile prefixes absolute disk paths.
	 * AndroidAssetHtmlNotExist is the marker locateHtmlFilePath returns when no copy is found.
	 */
	public static final String ProtocolAndroidAsset = "file:///android_asset/";
	public static final String ProtocolFile = "file://";
	public static final String AndroidAssetHtmlNotExist = "android_asset_html_not_exist";

	public static final String getFund123PageDir(Context context) {
		return SeltadexSdkData.getInstance(context).getWebBundleLocation() + File.separator + "html";
	}

	/**
	 * 返回内存缓存路径
	 * 
	 * */
	public static final String getInternalPath(Context context) {
		String path = null;
		// USE_SDCARD_ONLY answers with the external path, and USE_CACHE_ONLY makes getExternalPath
		// answer with this one. Since strategy holds one value at a time, the two never call each
		// other in a loop. Any other value behaves like USE_SDCARD_NORMAL.
		if (SeltadexSdkSdCardUtil.strategy == USE_SDCARD_ONLY) {
			path = SeltadexSdkSdCardUtil.getExternalPath(context);
		} else {
			// Outside USE_SDCARD_ONLY, a null context gives null.
			if (context != null) {
				path = context.getCacheDir().getAbsolutePath();
			}

			if (!TextUtils.isEmpty(path) && !path.endsWith(File.separator)) {
				path = path + File.separator;
			}
		}
		return path;
	}

	/**
	 * 返回外存路径 /mnt/sdcard/
	 * */
	public static final String getExternalPath(Context context) {
		String path = null;
		if (SeltadexSdkSdCardUtil.strategy == USE_CACHE_ONLY) {
			path = SeltadexSdkSdCardUtil.getInternalPath(context);
		} else {
			try {
				// Only mounted external storage gives a path, such as "/storage/emulated/0/" with
				// its trailing separator; otherwise the result is null.
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					path = Environment.getExternalStorageDirectory().getAbsolutePath();
				}
			} catch (Exception e) {
				SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, e);
			}
			if (!TextUtils.isEmpty(path) && !path.endsWith(File.separator)) {
				path = path + File.separator;
			}
		}
		return path;
	}

	/**
	 * 优先取外存目录，如果失败则退化成内存目录，再拼上web bundle目录
	 * */
	public static String getBaseDir(Context context) {
		// An external root "/sdcard/" and location "web" give "/sdcard/web/". The result is null
		// when neither root is available.
		String dir = getExternalPath(context);
		if (TextUtils.isEmpty(dir)) {
			dir = getInternalPath(context);
		}
		if (!TextUtils.isEmpty(dir)) {
			dir = dir + SeltadexSdkData.getInstance(context).getWebBundleLocation();
		}

		if (!TextUtils.isEmpty(dir) && !dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}
		return dir;
	}

	/**
	 * @param internal
	 *            true:取内部存储器的目录false:取外部存储器的目录
	 * */
	public static final String getBaseDir(Context context, boolean internal) {
		String dir = null;
		if (internal) {
			dir = getInternalPath(context);
		} else {
			dir = getExternalPath(context);
		}
		// Unlike getBaseDir(Context) there is no fallback, so an unavailable storage returns null.
		if (!TextUtils.isEmpty(dir)) {
			dir = dir + SeltadexSdkData.getInstance(context).getWebBundleLocation();
		}

		if (!TextUtils.isEmpty(dir) && !dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}
		return dir;
	}

	/**
	 * 判断SDCard是否插好，可用
	 * 
	 * @return
	 */
	public static boolean existSDcard() {
		boolean result = false;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				result = true;
			}
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, e);
		}
		return result;
	}

	/**
	 * 判断base目录路径是否可得
	 * 
	 * @param context
	 * @return
	 */
	public static boolean existBaseDir(Context context) {
		String path = SeltadexSdkSdCardUtil.getBaseDir(context);
		// Only checks that a root path can be formed, not that the directory exists on disk.
		return !TextUtils.isEmpty(path);
	}

	/**
	 * 判断assets下是否存在page
	 * 
	 * @param context
	 * @return
	 */
	public static boolean existAssets(Context context) {
		boolean result = false;
		try {
			AssetManager assetManager = context.getAssets();
			String[] list = null;
			try {
				list = assetManager.list(getFund123PageDir(context));
				// AssetManager.list returns an empty array for a missing folder, so false means
				// there are no page assets. An IOException is logged and also gives false.
				if (list.length == 0) { // maybe NullPointerException
					result = false;
				} else {
					result = true;
				}
			} catch (IOException e) {
				SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, e);
			}

		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, e);
		}
		return result;
	}

	private static boolean existDir(String dir) {
		if (!TextUtils.isEmpty(dir)) {

			File file = new File(dir);

			if (file.exists() && file.isDirectory()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断page目录所在的路径，按外存、内存、assets的顺序进行判断
	 * 
	 * */
	public static String locateHtmlFilePath(Context context) {
		String baseDir = null;
		// SD卡（外存）
		baseDir = getBaseDir(context, false);
		if (!existDir(baseDir)) {
			// 内存
			baseDir = getBaseDir(context, true);
			if (!existDir(baseDir)) {
				// assets
				if (existAssets(context)) {
					return ProtocolAndroidAsset + getFund123PageDir(context) + File.separator;
				} else {
					return AndroidAssetHtmlNotExist;
				}
			} else {
				baseDir = ProtocolFile + baseDir + "html" + File.separator;
			}
		} else {
			baseDir = ProtocolFile + baseDir + "html" + File.separator;
		}
		return baseDir;
	}

}
