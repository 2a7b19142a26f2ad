package com.lanvatra.sdk.oauth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * OAuth 1.0的编码与签名基础串
 */
public class BaseString {

	/**
	 * RFC 3986编码：只保留字母、数字和 -._~
	 */
	public static String oauthURLEncode(String value, String charset) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, charset).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	/**
	 * 签名基础串：方法&编码后的地址&编码后的参数串（参数已编码，按名称再按值排序）
	 */
	public static String create(String method, String url, Map<String, String> encodedParams)
			throws UnsupportedEncodingException {
		TreeMap<String, String> sorted = new TreeMap<String, String>(encodedParams);
		StringBuilder params = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			params.append(params.length() == 0 ? "" : "&").append(e.getKey()).append("=").append(e.getValue());
		}
		return method.toUpperCase() + "&" + oauthURLEncode(url, "UTF-8") + "&" + oauthURLEncode(params.toString(), "UTF-8");
	}
}
