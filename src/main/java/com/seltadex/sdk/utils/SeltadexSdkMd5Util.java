/*
 * Computes the MD5 of a string's UTF-8 bytes or of a file's contents, returned as 32 lowercase hex
 * characters through the hex util.
 */
package com.seltadex.sdk.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5（小写十六进制），与web包清单中的MD5一致
 */
public class SeltadexSdkMd5Util {

	/**
	 * Returns a new digest on each call, because a MessageDigest holds state and is not
	 * thread-safe. MD5 is a required algorithm, so the catch is not expected to run.
	 */
	private static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getMD5String(String s) {
		return SeltadexSdkHexStringUtil.toHex(md5().digest(s.getBytes(StandardCharsets.UTF_8)));
	}

	public static String getFileMD5String(String absolutePath) throws IOException {
		MessageDigest digest = md5();
		InputStream in = new FileInputStream(absolutePath);
		try {
			byte[] buf = new byte[8192];
			int len;
			// Reads the file in 8 KB chunks, so it is never held in memory all at once.
			while ((len = in.read(buf)) != -1) {
				digest.update(buf, 0, len);
			}
		} finally {
			in.close();
		}
		return SeltadexSdkHexStringUtil.toHex(digest.digest());
	}
}
