package com.lanvatra.sdk.utils;

import com.seltadex.sdk.utils.SeltadexSdkZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 解压更新包到基础目录
 */
public class ZipUtil {

	public static void unzip(File zip, String targetDir) throws IOException {
		SeltadexSdkZipUtil.unzip(new FileInputStream(zip), targetDir);
	}
}
