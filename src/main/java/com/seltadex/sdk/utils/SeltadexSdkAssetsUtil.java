/*
 * Copies web resources bundled in the APK assets into the app's storage base directory, and
 * deletes them again. One copy path unzips a single bundle archive into the directory from
 * SeltadexSdkEnv.getBaseDir. The other reads a JSON version manifest with Gson and copies each
 * listed file, plus the manifest itself, into the directory from SeltadexSdkSdCardUtil.getBaseDir.
 * Both normalise the caller's asset folder the same way.
 */
package com.seltadex.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.gson.Gson;
import com.seltadex.sdk.data.bean.FileMD5Bean;
import com.seltadex.sdk.data.bean.VersionManifestBean;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.oauth.OAuthUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.List;

@SuppressWarnings("unused")
public class SeltadexSdkAssetsUtil {

	private static String LogTag = SeltadexSdkAssetsUtil.class.getName();
	private static final String ANDROID_BUNDLE_FILE_NAME = "android_bundle.zip";
	private static final String MANIFEST_FILE_NAME = "version.android.manifest";
	private static final int BUFFER_SIZE = 8192;

	/**
	 * 
	 * 把ASSETS里面的zip包解压到SDCARD的程序目录下
	 * 
	 * @param context
	 * @param path
	 * @throws IOException
	 */
	public static void copyFund123AssetsBundleToSDCard(Context context, String path) throws IOException {
		AssetManager assetManager = context.getAssets();

		// fund123 assets path
		String fund123Path = SeltadexSdkEnv.getBaseDir();
		SeltadexSdkLogger.getInstance()
				.log(Log.DEBUG, LogTag, "fund123 assets path:" + fund123Path);

		// format path
		path = SeltadexSdkFileUtil.formatPath(path);
		// Normalises the asset folder so a file name can be appended: backslashes become slashes,
		// and a trailing slash is added unless the folder is empty. So "web\v1" gives
		// "web/v1/android_bundle.zip", and "" gives "android_bundle.zip" at the assets root.
		if (path.length() != 0 && !path.endsWith("/")) {
			path = path + "/";
		}

		// decompression the zip file
		String bundleRelativePath = path + ANDROID_BUNDLE_FILE_NAME;
		InputStream in = assetManager.open(bundleRelativePath);
		SeltadexSdkZipUtil.unzip(in, fund123Path);
	}

	/**
	 * 删除sdcard下fund123下面的文件
	 * */
	public static synchronized void clearSDCardAsset() {
		// Synchronized on the class, so two clears cannot walk the tree at once. Any failure is
		// logged at WARN and not rethrown.
		try {
			String sdCardPath = SeltadexSdkEnv.getBaseDir();
			SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "delete older file, path:" + sdCardPath);
			File file = new File(sdCardPath);
			deleteFile(file);
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, e);
		}
	}

	/**
	 * 
	 * 把assets下manifest中列出的文件（连同manifest文件本身）复制到sdcard的程序目录下
	 * 
	 * */
	public static void copyFund123AssetsToSDCard(Context context, String path) throws IOException {
		AssetManager assetManager = context.getAssets();

		// fund123 assets path
		String fund123Path = SeltadexSdkSdCardUtil.getBaseDir(context);
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "fund123 assets path:" + fund123Path);

		// format path
		path = SeltadexSdkFileUtil.formatPath(path);
		if (path.length() != 0 && !path.endsWith("/")) {
			path = path + "/";
		}

		// read the MANIFEST file
		String manifestRelativePath = path + MANIFEST_FILE_NAME;

		VersionManifestBean versionManifestBean;
		// The manifest is decoded as UTF-8 JSON, and its stream is closed before any copying
		// starts.
		try (InputStream in = assetManager.open(manifestRelativePath)) {
			Reader reader = new InputStreamReader(in, "UTF-8");
			Gson gson = new Gson();
			versionManifestBean = gson.fromJson(reader, VersionManifestBean.class);
		}

		List<FileMD5Bean> fileList = versionManifestBean.getFileMD5List();
		// also copy the manifest file itself
		FileMD5Bean versionFileBean = new FileMD5Bean();
		versionFileBean.setPath(MANIFEST_FILE_NAME);
		// The appended entry carries only a path, so the manifest is copied last, after every
		// listed file, under its own name at the top of the base directory.
		fileList.add(versionFileBean);

		for (FileMD5Bean fileMD5Bean : fileList) {
			byte[] buf = new byte[BUFFER_SIZE];
			String filePath = path + fileMD5Bean.getPath();
			// Each entry is read from the asset folder plus its relative path and written to the
			// same relative path under the base directory, overwriting an existing file. For a
			// name without a slash the base directory must already exist. An IOException stops the
			// loop and propagates, leaving earlier copies in place.
			try (OutputStream os = new BufferedOutputStream(new FileOutputStream(getAbsoluteFile(fund123Path, fileMD5Bean.getPath())));
					InputStream is = new BufferedInputStream(assetManager.open(filePath, AssetManager.ACCESS_STREAMING))) {
				for (;;) {
					int readLen = is.read(buf, 0, buf.length);
					if (readLen == -1) {
						break;
					}
					os.write(buf, 0, readLen);
				}
			}
		}
	}

	/**
	 * Deletes depth first. Files are removed at once, and a directory is emptied through recursion
	 * before it is renamed to its path plus "_" and ten random characters, then deleted under that
	 * name. A path that does not exist is left alone.
	 */
	private static void deleteFile(File file) {

		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}

				// rename to a random name before deleting the directory
				File trashFolder = new File(file.getPath() + "_" + OAuthUtils.getRandomString(10));
				file.renameTo(trashFolder);
				trashFolder.delete();
			}
		}

	}

	/**
	 * Splits a slash-separated relative name and creates the missing parent folders:
	 * "js/lib/app.js" under base B makes B/js/lib and returns B/js/lib/app.js. Each segment of a
	 * nested name has its characters taken as ISO-8859-1 bytes and decoded as GB2312, which leaves
	 * ASCII names unchanged. A name without a slash is used as is.
	 */
	private static File getAbsoluteFile(String basePath, String fileName) {
		File file;
		String[] dirs = fileName.split("/");
		file = new File(basePath);
		if (dirs.length > 1) {
			for (int i = 0; i < dirs.length - 1; i++) {
				String substr = dirs[i];
				try {
					substr = new String(substr.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				file = new File(file, substr);
			}
			if (!file.exists()) {
				file.mkdirs();
			}
			String substr = dirs[dirs.length - 1];
			try {
				substr = new String(substr.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			file = new File(file, substr);
		} else {
			file = new File(basePath, fileName);
		}
		return file;
	}

	/**
	 * get the version manifest info
	 * 
	 * @param context
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public static VersionManifestBean getAssetVersionManifest(Context context, String path) throws IOException {
		// format path
		path = SeltadexSdkFileUtil.formatPath(path);
		if (path.length() != 0 && !path.endsWith("/")) {
			path = path + "/";
		}

		// read the MANIFEST file
		String filePath = path + MANIFEST_FILE_NAME;
		AssetManager assetManager = context.getAssets();
		// Uses the same folder normalisation as the copy methods. Gson returns null for an empty
		// manifest, and a missing asset throws IOException.
		try (InputStreamReader reader = new InputStreamReader(assetManager.open(filePath, AssetManager.ACCESS_STREAMING), "UTF-8")) {
			VersionManifestBean versionManifestBean = new Gson().fromJson(reader, VersionManifestBean.class);
			return versionManifestBean;
		}
	}
}
