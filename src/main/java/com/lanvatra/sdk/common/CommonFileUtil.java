/*
 * Works out where the SDK's HTML pages live and builds a URL for loading them. Every path starts
 * from the bundle location returned by Fund123SdkEnv, with an html subfolder added for pages. If
 * external storage reports mounted, the pages are looked up under the app's private files
 * directory. Otherwise they are looked up in the APK assets. setHtmlFilePath is the method that
 * makes this choice.
 */
package com.lanvatra.sdk.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.lanvatra.sdk.Fund123SdkEnv;
import com.lanvatra.sdk.utils.FileUtil;

import java.io.File;
import java.io.IOException;

public class CommonFileUtil {
	// 获取根目录：应用私有的文件目录，其他应用无法替换其中的页面
	private static String filesRoot(Context ctx) {
		// The trailing separator lets callers append a relative bundle path directly.
		return ctx.getFilesDir().getAbsolutePath() + File.separator;
	}
	
	private static final String LogTag = CommonFileUtil.class.getName();

	/**
	 * Relative path: a bundle location "b" gives "b/html". It is used both under the files root
	 * and as an assets path.
	 */
	public static final String getFund123PageDir(Context ctx) {
		return Fund123SdkEnv.getBundleLocation(ctx) + File.separator + "html";
	}
	
	/**
	 * Returns null when external storage is not mounted. Otherwise it creates the bundle folder
	 * under the files root and returns its path.
	 */
	public static String getBaseDir(Context ctx){
		String baseDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			baseDir = filesRoot(ctx) + Fund123SdkEnv.getBundleLocation(ctx);
			String rootDir = baseDir;
			FileUtil.makeDirectories(rootDir);
			File file = new File(baseDir);
			if (!file.exists()) // 如果文件夹不存在
				if (file.isDirectory()) // 判断是否为文件夹
					baseDir = rootDir;
		}
		return baseDir;
	}

	/**
	 * 判断SDcard上是否存在
	 */
	public static boolean existSDcard() {
		boolean isAlive = false;
		try {
			isAlive = Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState());
		} catch (Exception e) {
			Log.w(LogTag, e.getMessage());
		}
		return isAlive;
	}

	/**
	 * 判断assets上是否存在
	 * 
	 * @param ctx
	 * @return true 表示存在 false表示不存在
	 */
	public static boolean existAssets(Context ctx) {
		// Returns false if listing the assets folder throws, or if the listing is empty.
		boolean isAlive = false;
		try {
			AssetManager mAssetManager = ctx.getAssets();
			String[] list = null;
			try {
				String assetsPath = getFund123PageDir(ctx);
				list = mAssetManager.list(assetsPath);
				if (list.length != 0) {
					isAlive = true;
				}
			} catch (IOException e) {	
				Log.w(LogTag, e.getMessage());	
			}
		} catch (Exception e) {	
			Log.w(LogTag, e.getMessage());
		}
		return isAlive;
	}

	/**
	 * 设置file文件Uri地址
	 */
	public static String setHtmlFilePath(Context ctx) {
		String loadPath = "file://";
		if (existSDcard()) {
			loadPath = loadPath + filesRoot(ctx) + getFund123PageDir(ctx) + File.separator;
		} else if (existAssets(ctx)) {
			loadPath = "file:///android_asset/" + getFund123PageDir(ctx) + File.separator;
		} else {
			loadPath = "android_asset_html_not_exist";
		}
		return loadPath;
	}
}
