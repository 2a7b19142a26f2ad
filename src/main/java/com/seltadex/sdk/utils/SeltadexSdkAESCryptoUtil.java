/*
 * Decrypts Base64 AES/ECB/PKCS5Padding ciphertext into a UTF-8 string, keyed by the raw UTF-8
 * bytes of the password.
 */
package com.seltadex.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES解密：16字符密码为密钥，AES/ECB/PKCS5Padding，密文为Base64
 */
public class SeltadexSdkAESCryptoUtil {

	public static String decrypt(String password, String cipherText) throws Exception {
		if (cipherText == null || cipherText.isEmpty()) {
			throw new GeneralSecurityException("没有密文");
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The password must be 16, 24 or 32 bytes in UTF-8, or init throws InvalidKeyException. An
		// empty ciphertext is refused above, before the key is used.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "AES"));
		return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), StandardCharsets.UTF_8);
	}
}
