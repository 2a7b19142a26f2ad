/*
 * Keeps one shared copy of the update state: the base directory, the local version manifest with
 * the MD5 of its file, the server's update manifest, and the last status text and error code. The
 * check methods read the local manifest as JSON, fetch the server manifest over HTTP, and compare
 * build numbers. When the build numbers allow it, they also compare per-file MD5 lists, and they
 * may copy the bundled "fund123" assets to storage and check again. The doUpdate methods download
 * the zip named in the server manifest, verify its MD5 and unzip it over the base directory.
 * setBaseDirPath must come first, and a server check must run before doUpdate, because doUpdate
 * reads the stored server manifest.
 */
package com.lanvatra.sdk.update;

import android.content.Context;
import android.util.Log;

import com.lanvatra.sdk.Fund123SdkEnv;
import com.lanvatra.sdk.common.CommonRequestUtil;
import com.lanvatra.sdk.data.bean.FileMD5Bean;
import com.lanvatra.sdk.data.bean.UpdateManifestBean;
import com.lanvatra.sdk.data.bean.VersionManifestBean;
import com.lanvatra.sdk.exception.SeltadexErrorCode;
import com.lanvatra.sdk.exception.SeltadexSdkException;
import com.lanvatra.sdk.utils.AssetsUtils;
import com.lanvatra.sdk.utils.FileUtil;
import com.lanvatra.sdk.utils.MD5Util;
import com.lanvatra.sdk.utils.ZipUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UpdateManager {
	/**
	 * Tag used for every Log call in this class.
	 */
	private static String LogTag = UpdateManager.class.getName();
	/**
	 * Created on the first getInstance call and shared after that, so all callers see the same
	 * manifests and last error.
	 */
	private static UpdateManager instance = null;

	/**
	 * Local manifest file, read from the base directory by getVersionManifestData.
	 */
	private static final String VERSION_MANIFEST_FILE_NAME = "version.android.manifest";

	public String getBaseDir() {
		return _baseDir;
	}

	/**
	 * The trailing slash lets later code append names directly; if FileUtil.formatPath returns
	 * "/data/app", the stored value is "/data/app/" and the manifest path becomes
	 * "/data/app/version.android.manifest".
	 */
	public void setBaseDirPath(String baseDir) {
		String tmp = FileUtil.formatPath(baseDir);
		if (!tmp.endsWith("/")) {
			tmp = tmp + "/";
		}
		this._baseDir = tmp;
	}

	public VersionManifestData getVersionManifestData() {
		return _versionManifestData;
	}

	public UpdateManifestBean getUpdateManifestBean() {
		return _updateManifestBean;
	}

	/**
	 * VERSION_MANIFEST_UNMATCHED means the local manifest file's hash differed from the server's,
	 * so the file lists were never compared.
	 */
	public enum CheckMD5Result {
		CR_MD5_VERSION_MANIFEST_UNMATCHED, CR_MD5_MATCHED, CR_MD5_NOT_MATCHED
	}

	/**
	 * Outcome of comparing the local build number with the remote one.
	 */
	public enum CheckVersionResult {
		CR_VER_IS_UPTODATE, CR_VER_OLDER_THAN_REMOTE, CR_VER_NEWER_THAN_REMOTE
	}

	/**
	 * Pairs the parsed local manifest with the MD5 of its raw file; the check methods store a
	 * freshly constructed instance when the file cannot be read.
	 */
	public static class VersionManifestData {
		public VersionManifestBean VersionManifestBean = new VersionManifestBean();
		public String VersionManifestMD5 = "";

		private VersionManifestData() {

		}
	}

	/**
	 * Set by the MD5-failure and new-version branches only; a later successful match leaves the
	 * previous code in place.
	 */
	private int _last_error_code = SeltadexErrorCode.ERRCODE_NO_ERROR;

	public int getLastErrorCode() {
		return _last_error_code;
	}

	/**
	 * Holds either a status message or exception text, overwritten by each check.
	 */
	private String _last_error;

	public String getLastError() {
		return _last_error;
	}

	private String _baseDir;

	/**
	 * Filled by the check methods; checkVersionDiff and checkLocalFiles dereference it directly,
	 * so a check must run before them.
	 */
	private VersionManifestData _versionManifestData;

	/**
	 * Set from the server by doCheckUpdate; doUpdate takes the download URL and expected MD5 from
	 * it.
	 */
	private UpdateManifestBean _updateManifestBean;

	private UpdateManager() {

	}

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/**
	 * 标准化path, 并且确保末尾是"/"
	 * 
	 * @param path
	 * @return
	 */
	private static String formatPath(String path) {
		String tmpBaseDir = FileUtil.formatPath(path);
		if (!tmpBaseDir.endsWith("/")) {
			tmpBaseDir += "/";
		}
		return tmpBaseDir;
	}

	/**
	 * 返回本地版本信息与文件清单
	 * 
	 * @param path
	 * @return
	 * @throws IOException
	 */
	private static VersionManifestData getVersionManifestData(String path)
			throws IOException {
		String baseDir = formatPath(path);

		VersionManifestData verManifestData = new VersionManifestData();
		File verInfoManifestFile = new File(baseDir + VERSION_MANIFEST_FILE_NAME);

		// try-with-resources closes the reader before hashing; a missing file throws
		// FileNotFoundException, an IOException the callers catch.
		try (FileReader reader = new FileReader(verInfoManifestFile)) {
			verManifestData.VersionManifestBean = new Gson().fromJson(
					reader, VersionManifestBean.class);
		}
		// Hash of the raw file bytes, later compared with the server's VersionManifestMD5 in
		// checkLocalFiles.
		verManifestData.VersionManifestMD5 = MD5Util
				.getFileMD5String(verInfoManifestFile);
		return verManifestData;
	}

	private static final String UPDATE_MANIFEST_FILE_NAME = "update.android.manifest";

	/**
	 * 返回服务器更新信息
	 * 
	 * @return
	 * @throws SeltadexSdkException
	 */
	private static UpdateManifestBean getRemoteUpdateManifest()
			throws SeltadexSdkException {
		String url = Fund123SdkEnv.getUpdateURL();
		CommonRequestUtil commonUtil = new CommonRequestUtil();
		String fileContent = commonUtil.HttpGetRequest(url);
		// Any status other than 200 becomes a SeltadexSdkException carrying the HTTP code, so
		// callers receive no manifest at all.
		if (commonUtil.code != HttpURLConnection.HTTP_OK) {
			Log.w(LogTag, commonUtil.message);
			String errMsg = String.format("无法连接至服务器！%d => %s", commonUtil.code,
					commonUtil.message);
			throw new SeltadexSdkException(commonUtil.code, errMsg, new Exception(
					commonUtil.message));
		} else {
			UpdateManifestBean updateManifestBean = new Gson().fromJson(
					fileContent, UpdateManifestBean.class);
			Log.d(LogTag, String.format("Manifest => BuildNo: %d, UpdateURL: %s",
					updateManifestBean.BuildNo, updateManifestBean.UpdateURL));
			return updateManifestBean;
		}
	}

	/**
	 * 检查本地与服务器的版本更新情况
	 * 
	 * @return
	 */
	private CheckVersionResult checkVersionDiff() {
		CheckVersionResult cr = CheckVersionResult.CR_VER_IS_UPTODATE;
		Integer remoteVer = _updateManifestBean.BuildNo;
		Integer localVer = _versionManifestData.VersionManifestBean.BuildNo;
		// Integer.compareTo yields -1, 0 or 1; for example, local 12 and remote 15 give -1,
		// meaning CR_VER_OLDER_THAN_REMOTE.
		switch (localVer.compareTo(remoteVer)) {
		case -1:
			cr = CheckVersionResult.CR_VER_OLDER_THAN_REMOTE;
			break;

		case 1:
			cr = CheckVersionResult.CR_VER_NEWER_THAN_REMOTE;
			break;

		default:
			cr = CheckVersionResult.CR_VER_IS_UPTODATE;
			break;
		}
		return cr;
	}

	/**
	 * 检查两版本的版本更新情况
	 * 
	 * @param manifestBeanOfAssets
	 *            本地版本
	 * @param remoteManifestBean
	 *            服务器版本
	 * @return
	 */
	private CheckVersionResult checkVersionDiff(
			VersionManifestBean manifestBeanOfAssets,
			UpdateManifestBean remoteManifestBean) {
		CheckVersionResult cr = CheckVersionResult.CR_VER_IS_UPTODATE;
		Integer remoteVer = remoteManifestBean.BuildNo;
		Integer localVer = manifestBeanOfAssets.BuildNo;
		// Same comparison as the no-argument overload, but on explicit beans, so the bundled
		// assets' manifest can be compared with the server.
		switch (localVer.compareTo(remoteVer)) {
		case -1:
			cr = CheckVersionResult.CR_VER_OLDER_THAN_REMOTE;
			break;

		case 1:
			cr = CheckVersionResult.CR_VER_NEWER_THAN_REMOTE;
			break;

		default:
			cr = CheckVersionResult.CR_VER_IS_UPTODATE;
			break;
		}
		return cr;
	}

	/**
	 * 校验版本清单文件列表, 是否中指定清单文件列表
	 * 
	 * @param sourceData
	 *            原始清单文件列表
	 * @param expectedData
	 *            指定清单列表
	 * @return
	 */
	private static CheckMD5Result checkFileListMD5Data(
			Collection<FileMD5Bean> sourceData,
			Collection<FileMD5Bean> expectedData) {
		// 集合 a 是集合 b 的子集 的概念仅针对于集合A中每个单元均属于集合B
		// 集合A中存在一些独有的单元 不影响上述概念
		// 使用 containsAll(..)方法可以判定是否子集
		Set<FileMD5Bean> sourceDataSet = new HashSet<FileMD5Bean>(sourceData);
		// Matched when every expected entry, by FileMD5Bean equality, appears among the source
		// entries; extra source files are ignored, and an empty expected list always matches.
		if (sourceDataSet.containsAll(expectedData)) {
			return CheckMD5Result.CR_MD5_MATCHED;
		} else {
			return CheckMD5Result.CR_MD5_NOT_MATCHED;
		}
	}

	/**
	 * 检查版本信息清单MD5 与 版本信息清单中列表的MD5
	 * 
	 * @param blIgnoreVersionManifestMD5
	 *            是否忽略版本信息清单MD5的校验
	 * @return
	 */
	private CheckMD5Result checkLocalFiles(boolean blIgnoreVersionManifestMD5) {
		// The file lists are compared only when the local manifest file hashes the same as the
		// server's (case-insensitive) or the caller asks to skip that test; otherwise the default
		// result is returned.
		CheckMD5Result cr = CheckMD5Result.CR_MD5_VERSION_MANIFEST_UNMATCHED;// default
																				// check
																				// result...
		String remoteVerManifestMd5 = _updateManifestBean.VersionManifestMD5;

		// 检查本地的版本清单与版本清单文件的内容是否匹配... 只有当匹配时本地文件的 md5 才可信...
		if (_versionManifestData.VersionManifestMD5
				.equalsIgnoreCase(remoteVerManifestMd5)
				|| blIgnoreVersionManifestMD5) {
			// The actual hashes come from FileUtil over _baseDir; the expected list comes from the
			// local manifest, which is relied on only after the hash test above.
			List<FileMD5Bean> localMd5List = FileUtil
					.getDirectoryMD5ListWithoutUpdateFolder(_baseDir);
			List<FileMD5Bean> remoteMd5List = _versionManifestData.VersionManifestBean.FileMD5List;
			cr = checkFileListMD5Data(localMd5List, remoteMd5List);
		}

		return cr;
	}

	/**
	 * 检查更新策略 :（ （检查清单MD5是否正确，） 检查版本大小关系， 检查文件MD5）
	 * 
	 * @return
	 * @throws Exception 
	 */
	@Deprecated
	public int doCheckUpdate() throws Exception {
		// Returns 0 only when the local files match; a newer server version and any MD5 mismatch
		// both give -1. A local read failure falls back to an empty manifest, while a server
		// failure propagates.
		try {
			_versionManifestData = getVersionManifestData(_baseDir);
		} catch (IOException e) {
			_versionManifestData = new VersionManifestData();
			_last_error = e.toString();
		}
		_updateManifestBean = getRemoteUpdateManifest();
		CheckVersionResult cr = checkVersionDiff();

		// 如果本地版本低于服务器版本, 不校验版本清单与版本清单md5
		int ret = -1;
		if (cr != CheckVersionResult.CR_VER_OLDER_THAN_REMOTE) {

			// 本地版本大于服务器版本时，不校验版本清单MD5
			// 如果本地版本等于服务器版本，则进行版本清单MD5的校验
			// 所以，这里有了参数 blIgnoreVersionManifestMD5
			CheckMD5Result md5Result = checkLocalFiles(cr == CheckVersionResult.CR_VER_NEWER_THAN_REMOTE);
			switch (md5Result) {
			case CR_MD5_VERSION_MANIFEST_UNMATCHED:
				_last_error = "本地文件清单与服务器不一致，可能已被损坏，请修复..";
				_last_error_code = SeltadexErrorCode.ERRCODE_MD5_VERSION_MANIFEST_UNMATCHED;
				break;

			case CR_MD5_NOT_MATCHED:
				_last_error = "本地文件与服务器不一致，可能已被损坏，请修复..";
				_last_error_code = SeltadexErrorCode.ERRCODE_MD5_NOT_MATCHED;
				break;

			case CR_MD5_MATCHED:
				_last_error = "已经是最新版本！";
				ret = 0;
				break;
			}
		} else {
			_last_error = "存在新版本，请更新..";
			_last_error_code = SeltadexErrorCode.ERRCODE_NO_ERROR;
		}

		return ret;
	}

	/**
	 * 下载更新文件包，并解压，进行更新。
	 * 
	 * @throws Exception
	 */
	@Deprecated
	public void doUpdate() throws Exception {
		String tmpPath = getUpdatePath();
		FileUtil.makeDirectories(tmpPath);
		// Because tmpPath ends in "/", the zip is named like "<base>/.update/_<md5>.zip".
		String tmpFileName = String.format("%s_%s.zip", tmpPath,
				_updateManifestBean.MD5);
		URL url = new URL(_updateManifestBean.UpdateURL);
		URLConnection con = url.openConnection();
		byte[] bs = new byte[8192];
		int len;
		try (InputStream is = con.getInputStream();
				OutputStream os = new FileOutputStream(tmpFileName)) {
			// Copies in 8192-byte chunks until read returns -1 at end of stream.
			while ((len = is.read(bs)) != -1) {
				os.write(bs, 0, len);
			}
		}

		File tmpFile = new File(tmpFileName);
		String fileMD5 = MD5Util.getFileMD5String(tmpFile);
		// The MD5 is checked before unzipping, so a truncated or altered download is never
		// extracted.
		if (_updateManifestBean.MD5.equalsIgnoreCase(fileMD5)) {
			try {
				ZipUtil.unzip(tmpFile, _baseDir);
			} catch (Exception e) {
				throw new Exception("解压缩文件错误，错误信息:" + e.getMessage());
			} finally {
				// The finally block removes the zip whether unzipping succeeds or fails.
				if (tmpFile.isFile()) {
					tmpFile.delete();
				}
			}
		} else {
			throw new SeltadexSdkException(SeltadexErrorCode.ERRCODE_DOWNLOAD_UPDATE_FILE_FAILED, "文件下载失败，下载文件MD5与服务器MD5不匹配!");
		}
	}
	
	/**
	 * Wraps every failure in a SeltadexSdkException; a ConnectException gets a network-specific
	 * message. The MD5-mismatch exception thrown inside is caught by the generic handler and
	 * rewrapped with the generic message.
	 */
	public void doUpdate(Context context) throws SeltadexSdkException{
		try {
			String tmpPath = getUpdatePath();
			FileUtil.makeDirectories(tmpPath);
			String tmpFileName = String.format("%s_%s.zip",
					tmpPath, _updateManifestBean.MD5);
			File tmpFile = new File(tmpFileName);
			URL url = new URL(_updateManifestBean.UpdateURL);
			URLConnection con = url.openConnection();
			byte[] bs = new byte[8192];
			int len;
			try (InputStream is = con.getInputStream();
					OutputStream os = new FileOutputStream(tmpFileName)) {
				while ((len = is.read(bs)) != -1) {
					os.write(bs, 0, len);
				}
			}
			String fileMD5 = MD5Util.getFileMD5String(tmpFile);
			if (_updateManifestBean.MD5.equalsIgnoreCase(fileMD5)) {
				try {
					ZipUtil.unzip(tmpFile, _baseDir);
				} finally {
					if (tmpFile.isFile()) {
						tmpFile.delete();
					}
				}
			} else {
				// Deletes the rejected download before reporting the mismatch.
				tmpFile.delete();
				throw new SeltadexSdkException(SeltadexErrorCode.ERRCODE_DOWNLOAD_UPDATE_FILE_FAILED, "文件下载失败，下载文件MD5与服务器MD5不匹配!");
			}
		} catch (ConnectException e) {
			throw new SeltadexSdkException("更新文件失败：无法连接到服务器，请检查网络连接", e);
		} catch (Exception e) {
			throw new SeltadexSdkException("更新文件失败，请重试", e);
		}
	}
	
	/**
	 * Makes no server call: it copies the bundled "fund123" assets only when their build number is
	 * higher than the local one (for example, assets 20 against local 18). Failures are only
	 * logged and stored in _last_error, and the result is always 0.
	 */
	public int doCheckUpdateWithoutCheckMd5(Context context) {
		try {
			_versionManifestData = getVersionManifestData(_baseDir);
		} catch (Exception e) {
			_versionManifestData = new VersionManifestData();
			_last_error = e.getMessage();
			Log.e(LogTag, e.getMessage());
		}

		try {
			VersionManifestBean manifestBeanOfAssets = AssetsUtils
					.getAssetVersionManifest(context, "fund123");
			if (manifestBeanOfAssets.BuildNo > _versionManifestData.VersionManifestBean.BuildNo) {
				// 复制版本
				AssetsUtils.copyFund123AssetsToSDCard(context, "fund123");
			}
		} catch (Exception e) {
			_last_error = e.toString();
			Log.e(LogTag, _last_error);
		}
		return 0;
	}

	/**
	 * Returns -1 when an update is still needed after trying the bundled assets, and 0 otherwise;
	 * a failed server fetch propagates as an exception.
	 */
	public int doCheckUpdate(Context context) throws SeltadexSdkException  {
		try {
			_versionManifestData = getVersionManifestData(_baseDir);
		} catch (Exception e) {
			_versionManifestData = new VersionManifestData();
			_last_error = e.getMessage();
			Log.e(LogTag, e.getMessage());
		}
		_updateManifestBean = getRemoteUpdateManifest();

		boolean needUpdate = checkLocalFileNeedUpdate();

		if (needUpdate) {
			try {
				VersionManifestBean manifestBeanOfAssets = AssetsUtils
						.getAssetVersionManifest(context, "fund123");
				CheckVersionResult assetsCheckResult = checkVersionDiff(
						manifestBeanOfAssets, _updateManifestBean);
				// Assets are copied only when they are not older than the server; the manifest is
				// then reread and rechecked. An exception in this block leaves needUpdate as it
				// was.
				if (assetsCheckResult != CheckVersionResult.CR_VER_OLDER_THAN_REMOTE) {
					// 复制版本
					AssetsUtils.copyFund123AssetsToSDCard(context, "fund123");
					// 从新检查更新
					_versionManifestData = getVersionManifestData(_baseDir);
					needUpdate = checkLocalFileNeedUpdate();
				}
			} catch (Exception e) {
				_last_error = e.toString();
				Log.e(LogTag, _last_error);
			}
		}

		return needUpdate ? -1 : 0;
	}

	/**
	 * True unless the version is not older and the files verify; it records the reason in
	 * _last_error and the error code, and logs it.
	 */
	private boolean checkLocalFileNeedUpdate() {
		// 如果本地版本低于服务器版本, 不校验版本清单与版本清单md5
		boolean ret = true;
		CheckVersionResult cr = checkVersionDiff();

		if (cr != CheckVersionResult.CR_VER_OLDER_THAN_REMOTE) {
			// 本地版本大于服务器版本时，不校验版本清单MD5
			// 如果本地版本等于服务器版本，则进行版本清单MD5的校验
			// 所以，这里有了参数 blIgnoreVersionManifestMD5
			CheckMD5Result md5Result = checkLocalFiles(cr == CheckVersionResult.CR_VER_NEWER_THAN_REMOTE);
			switch (md5Result) {
			case CR_MD5_VERSION_MANIFEST_UNMATCHED:
				_last_error = "本地文件清单与服务器不一致，可能被恶意篡改，请更新..";
				_last_error_code = SeltadexErrorCode.ERRCODE_MD5_VERSION_MANIFEST_UNMATCHED;
				break;

			case CR_MD5_NOT_MATCHED:
				_last_error = "本地文件与服务器不一致，可能被恶意篡改，请更新..";
				_last_error_code = SeltadexErrorCode.ERRCODE_MD5_NOT_MATCHED;
				break;

			case CR_MD5_MATCHED:
				_last_error = "已经是最新版本！";
				ret = false;
				break;
			}
		} else {
			_last_error = "存在新版本，请更新..";
			_last_error_code = SeltadexErrorCode.ERRCODE_NO_ERROR;
		}
		Log.i(LogTag, _last_error);

		return ret;
	}

	private String getUpdatePath() {
		// Temporary download folder inside the base directory; it relies on _baseDir ending in
		// "/".
		return _baseDir + ".update/";
	}
}
