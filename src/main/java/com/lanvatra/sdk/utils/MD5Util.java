package com.lanvatra.sdk.utils;

import com.seltadex.sdk.utils.SeltadexSdkMd5Util;

import java.io.File;
import java.io.IOException;

/**
 * 文件的MD5（小写十六进制）
 */
public class MD5Util {

	public static String getFileMD5String(File file) throws IOException {
		return SeltadexSdkMd5Util.getFileMD5String(file.getAbsolutePath());
	}

	public static String getFileMD5String(String path) throws IOException {
		return SeltadexSdkMd5Util.getFileMD5String(path);
	}
}
