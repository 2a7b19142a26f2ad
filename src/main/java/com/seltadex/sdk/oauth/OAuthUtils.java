/*
 * Builds random alphanumeric strings, drawing each character uniformly from 62 letters and digits
 * with SecureRandom.
 */
package com.seltadex.sdk.oauth;

import java.security.SecureRandom;

/**
 * OAuth工具：随机字符串（nonce等）
 */
public class OAuthUtils {
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom random = new SecureRandom();

	/**
	 * A length of 0 gives an empty string. A negative length throws NegativeArraySizeException
	 * from the StringBuilder constructor.
	 */
	public static String getRandomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
