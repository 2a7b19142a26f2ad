/*
 * Keeps the local web package in step with the server. requestUpdateManifest asks for the server
 * manifest; its reply arrives in onGetData, is kept in mRemote, and verify compares it with the
 * version manifest on disk. When an update is needed, a package bundled in assets is copied out if
 * it is at least as new as the server's. Otherwise the package at the manifest's update URL is
 * downloaded, and that reply reaches install as bytes through the same callback. Each path that
 * keeps or installs a package ends in record, which copies its plugin version and WebView setting
 * into SeltadexSdkEnv.
 */
package com.seltadex.sdk.update;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.seltadex.sdk.data.bean.FileMD5Bean;
import com.seltadex.sdk.data.bean.UpdateManifestBean;
import com.seltadex.sdk.data.bean.VersionManifestBean;
import com.seltadex.sdk.data.service.ISeltadexSdkDataServiceHandler;
import com.seltadex.sdk.data.service.update.SeltadexSdkDownloadBinaryDataService;
import com.seltadex.sdk.data.service.update.SeltadexSdkGetUpdateManifestDataService;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.utils.SeltadexSdkAssetsUtil;
import com.seltadex.sdk.utils.SeltadexSdkFileUtil;
import com.seltadex.sdk.utils.SeltadexSdkMd5Util;
import com.seltadex.sdk.utils.SeltadexSdkZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashSet;

/**
 * 本地web包校验：取服务器的更新清单，与本地版本清单比较（版本号、清单MD5、文件MD5）；
 * 需要更新时，应用assets中的包不旧于服务器则安装它，否则下载更新包，校验MD5后解压到基础目录。
 */
public class SeltadexSdkWbPluginVerification implements ISeltadexSdkDataServiceHandler {
	private static final String LogTag = SeltadexSdkWbPluginVerification.class.getName();
	/** 应用自带web包在assets中的目录 */
	private static final String ASSETS_PATH = "fund123";
	private static final String VERSION_MANIFEST_FILE_NAME = "version.android.manifest";

	/**
	 * One instance serves all callers, and it holds mRemote between the manifest reply and the
	 * download reply.
	 */
	private static SeltadexSdkWbPluginVerification instance;

	private final Context mContext;
	/**
	 * Holds the latest server manifest. verify and install both read it, so a download reply must
	 * come after a manifest reply.
	 */
	private UpdateManifestBean mRemote;

	private SeltadexSdkWbPluginVerification(Context context) {
		// Keeps the application context so that the singleton holds on to no Activity.
		mContext = context.getApplicationContext();
	}

	public static synchronized SeltadexSdkWbPluginVerification getInstance(Context context) {
		if (instance == null) {
			instance = new SeltadexSdkWbPluginVerification(context);
		}
		return instance;
	}

	public void requestUpdateManifest() {
		SeltadexSdkGetUpdateManifestDataService service = SeltadexSdkGetUpdateManifestDataService.create(mContext);
		service.setDataServiceCallback(this);
		// The reply comes back through onGetData or onGetError on this object.
		service.get(null);
	}

	@Override
	public void onGetData(Object data, Object service) {
		try {
			// Two kinds of reply share this callback: a manifest starts verify, and raw bytes are
			// the downloaded package. Any other type is ignored.
			if (data instanceof UpdateManifestBean) {
				mRemote = (UpdateManifestBean) data;
				verify();
			} else if (data instanceof byte[]) {
				install((byte[]) data);
			}
		} catch (IOException e) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);
		}
	}

	@Override
	public void onGetError(int errorcode, String errorContent, Throwable e, Object service) {
		// A failure in either request is only logged; nothing retries it.
		SeltadexSdkLogger.getInstance().log(Log.WARN, LogTag, "web包更新失败: %d %s", errorcode, errorContent);
	}

	private void verify() throws IOException {
		VersionManifestBean local = localManifest();
		if (!needUpdate(local)) {
			record(local);
			return;
		}
		VersionManifestBean assets = null;
		try {
			assets = SeltadexSdkAssetsUtil.getAssetVersionManifest(mContext, ASSETS_PATH);
		} catch (IOException e) {
			// 应用未自带web包
		}
		// Example: a bundled build of 20 against a server build of 18 installs the bundled copy
		// with no download. A bundled manifest with no build number is never used.
		if (assets != null && assets.getBuildNo() != null && assets.getBuildNo() >= mRemote.getBuildNo()) {
			SeltadexSdkAssetsUtil.copyFund123AssetsToSDCard(mContext, ASSETS_PATH);
			record(assets);
			return;
		}
		SeltadexSdkDownloadBinaryDataService download = SeltadexSdkDownloadBinaryDataService.create(mContext);
		download.setDownloadUrl(mRemote.getUpdateURL());
		download.setDataServiceCallback(this);
		download.get(null);
	}

	/**
	 * 本地版本低于服务器时需要更新；校验MD5时，清单MD5（本地较新时不校验）与文件MD5也须一致
	 */
	private boolean needUpdate(VersionManifestBean local) throws IOException {
		// Example: local build 17 against server build 18 needs an update. Local build 19 against
		// server 18 goes on to the MD5 checks, and only when those are enabled.
		if (local == null || local.getBuildNo() == null || local.getBuildNo() < mRemote.getBuildNo()) {
			return true;
		}
		if (!SeltadexSdkEnv.isCheckWebBundleMd5()) {
			return false;
		}
		String baseDir = SeltadexSdkEnv.getBaseDir();
		// When the builds are equal, the MD5 of the local manifest file must also match the
		// server's. A newer local build skips this check.
		if (local.getBuildNo() == mRemote.getBuildNo() && !SeltadexSdkMd5Util
				.getFileMD5String(baseDir + VERSION_MANIFEST_FILE_NAME).equalsIgnoreCase(mRemote.getVersionManifestMD5())) {
			return true;
		}
		// Last, every file MD5 listed in the local manifest must appear in the current directory
		// listing, compared by FileMD5Bean equality. The listing leaves out the .update folder. A
		// manifest with no list forces an update.
		return local.getFileMD5List() == null || !new HashSet<FileMD5Bean>(
				SeltadexSdkFileUtil.getDirectoryMD5ListWithoutUpdateFolder(baseDir)).containsAll(local.getFileMD5List());
	}

	/**
	 * 下载的更新包：MD5与清单一致才解压，否则拒绝
	 */
	private void install(byte[] zip) throws IOException {
		// The package is staged in .update under the base directory, which is the folder
		// needUpdate leaves out of its file MD5 listing.
		String updateDir = SeltadexSdkEnv.getBaseDir() + ".update/";
		SeltadexSdkFileUtil.makeDirectories(updateDir);
		File file = new File(updateDir + "_" + mRemote.getMd5() + ".zip");
		// The stream is closed in finally, so a failed write still releases the file.
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(zip);
		} finally {
			out.close();
		}
		try {
			// The comparison ignores case, because the server's MD5 may be in either case while
			// the util returns lowercase.
			if (!SeltadexSdkMd5Util.getFileMD5String(file.getAbsolutePath()).equalsIgnoreCase(mRemote.getMd5())) {
				SeltadexSdkLogger.getInstance().log(Log.ERROR, LogTag, "下载的web包MD5与服务器不一致，不予安装");
				return;
			}
			SeltadexSdkZipUtil.unzip(new FileInputStream(file), SeltadexSdkEnv.getBaseDir());
			// Reads the manifest that was just unpacked, so record uses the installed package's
			// own values.
			record(localManifest());
		} finally {
			// The staged zip is removed in every case: installed, rejected by MD5, or failed while
			// unpacking.
			file.delete();
		}
	}

	private VersionManifestBean localManifest() throws IOException {
		File file = new File(SeltadexSdkEnv.getBaseDir() + VERSION_MANIFEST_FILE_NAME);
		// A missing manifest file gives null, which needUpdate treats as needing an update.
		if (!file.isFile()) {
			return null;
		}
		Reader reader = new FileReader(file);
		try {
			return new Gson().fromJson(reader, VersionManifestBean.class);
		} finally {
			reader.close();
		}
	}

	/**
	 * 记录已安装web包的插件版本与是否独立WebView
	 */
	private void record(VersionManifestBean manifest) {
		// A null manifest, for example when none was unpacked, leaves the settings unchanged.
		if (manifest == null) {
			return;
		}
		if (manifest.getPluginBundleVersion() != null) {
			SeltadexSdkEnv.setWBPluginVersion(manifest.getPluginBundleVersion());
		}
		if (manifest.getSeparateWebView() != null) {
			// A value of 1 turns the separate WebView on and any other value turns it off. A
			// missing value keeps the current setting.
			SeltadexSdkEnv.setSeperateWebView(manifest.getSeparateWebView() == 1);
		}
	}
}
