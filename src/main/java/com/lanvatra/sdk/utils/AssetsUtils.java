/*
 * Copies bundled asset files into the directory from CommonFileUtil.getBaseDir, using a JSON
 * version manifest parsed with Gson as the list of what to copy. It also returns that manifest on
 * its own. Both public methods normalise the asset root the same way and expect the manifest
 * directly under it. The copy method appends the manifest to its own file list, then sends each
 * relative path through getAbsoluteFile to get the target file and create its parent folders.
 */
package com.lanvatra.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.lanvatra.sdk.common.CommonFileUtil;
import com.lanvatra.sdk.data.bean.FileMD5Bean;
import com.lanvatra.sdk.data.bean.VersionManifestBean;
import com.google.gson.Gson;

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

public class AssetsUtils {

	private static String LogTag = AssetsUtils.class.getName();

	private static final String MANIFEST_FILE_NAME = "version.android.manifest";
	private final static int BUFFER_SIZE = 8192;

	public static void copyFund123AssetsToSDCard(Context context,
			String assetsRootPath) throws IOException {

		AssetManager myAssetManager = context.getAssets();
		String assetsPath = assetsRootPath;
		String fund123Path = CommonFileUtil.getBaseDir(context);

		Log.d(LogTag, "fund123 assets path:" + fund123Path);

		assetsPath = FileUtil.formatPath(assetsPath);
		// Backslashes become slashes and a slash is appended, so "web\\app" gives
		// "web/app/version.android.manifest"; an empty root leaves the manifest at the asset root.
		if (assetsPath.length() != 0 && !assetsPath.endsWith("/")) {
			assetsPath += "/";
		}

		String sourceFileName = assetsPath + MANIFEST_FILE_NAME;

		VersionManifestBean versionManifest;
		try (InputStream inputStream = myAssetManager.open(sourceFileName)) {
			Reader reader = new InputStreamReader(inputStream, "UTF-8");
			Gson gson = new Gson();
			versionManifest = gson.fromJson(reader,
					VersionManifestBean.class);
		}

		// The parsed manifest must contain a file list, because it is changed below and then
		// iterated.
		List<FileMD5Bean> fileList = versionManifest.FileMD5List;

		// add manifest file
		FileMD5Bean manifestFileMd5 = new FileMD5Bean();
		manifestFileMd5.Path = AssetsUtils.MANIFEST_FILE_NAME;
		fileList.add(manifestFileMd5);

		// Each target is opened with FileOutputStream, which replaces an existing file; an
		// IOException ends the whole copy, and files already written stay in place.
		for (FileMD5Bean fileMD5 : fileList) {

			byte[] buf = new byte[BUFFER_SIZE];
			String realSourceFileName = assetsPath + fileMD5.Path;

			try (OutputStream out = new BufferedOutputStream(new FileOutputStream(
					getAbsoluteFile(fund123Path, fileMD5.Path)));
				InputStream in = new BufferedInputStream(myAssetManager.open(
					realSourceFileName, AssetManager.ACCESS_STREAMING))) {

				for (;;) {
					// Reads up to BUFFER_SIZE bytes and writes exactly len of them, because the
					// last chunk is usually shorter.
					int len = in.read(buf, 0, BUFFER_SIZE);
					if (len == -1) {
						break;
					}
					out.write(buf, 0, len);
				}
			}
		}
	}

	private static File getAbsoluteFile(String fund123Path,
			String relativeFileName) {

		// For "css/main.css" the folders come from every segment but the last, giving
		// base/css/main.css and creating base/css if needed.
		String[] dirs = relativeFileName.split("/");
		   
		File ret = new File(fund123Path);

		if (dirs.length > 1) {
			String substr;
			for (int i = 0; i < dirs.length - 1; i++) {
				substr = dirs[i];
				try {
					// Takes each character's ISO-8859-1 byte and decodes those bytes as GB2312;
					// ASCII names come through unchanged, and if the charset is missing the
					// segment is kept as-is.
					substr = new String(substr.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				ret = new File(ret, substr);
			}
			if (!ret.exists())
				ret.mkdirs();
			substr = dirs[dirs.length - 1];
			try {
				substr = new String(substr.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			ret = new File(ret, substr);
			return ret;
		} else {
			// A path with no slash is placed directly in the base directory, with no re-encoding
			// and no folder creation.
			ret = new File(fund123Path, relativeFileName);
			return ret;
		}
	}

	public static VersionManifestBean getAssetVersionManifest(Context context,
			String assetsRootPath) throws IOException {

		String assetsPath = assetsRootPath;
		assetsPath = FileUtil.formatPath(assetsPath);
		if (assetsPath.length() != 0 && !assetsPath.endsWith("/")) {
			assetsPath += "/";
		}

		String sourceFileName = assetsPath + MANIFEST_FILE_NAME;
		AssetManager myAssetManager = context.getAssets();
		// Only the manifest is read here; nothing is copied.
		try (InputStreamReader inputReader = new InputStreamReader(myAssetManager
				.open(sourceFileName, AssetManager.ACCESS_STREAMING), "UTF-8")) {

			Gson gson = new Gson();
			VersionManifestBean versionManifest = gson.fromJson(inputReader,
					VersionManifestBean.class);

			return versionManifest;
		}
	}

}
