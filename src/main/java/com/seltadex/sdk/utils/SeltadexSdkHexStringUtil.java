/*
 * Writes two lowercase hex digits per byte, high nibble first.
 */
package com.seltadex.sdk.utils;

/**
 * 字节与十六进制字符串（小写）
 */
public class SeltadexSdkHexStringUtil {

	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask undoes sign extension. Example: byte 0xAB (-85) gives 'a' then 'b'.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
