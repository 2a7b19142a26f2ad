package com.lanvatra.sdk.oauth;

import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.seltadex.sdk.oauth.OAuthUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth 1.0（HMAC-SHA1）请求签名：应用级只用consumer，用户级再加上access token
 */
public class Fund123OAuth {

	/**
	 * 用户级签名，返回OAuth参数串（不含业务参数）
	 */
	public String createOauthParams(Map<String, String> params, String url, String method, Fund123OauthInterface keys) {
		return sign(params, url, method, keys.returnOauthConsumerKey(), keys.returnOauthConsumerSecret(),
				keys.returnOauthToken(), keys.returnOauthTokenSecret());
	}

	/**
	 * 应用级签名
	 */
	public String createOauthParamsForApplication(Map<String, String> params, String url, String method,
			Fund123OauthInterface keys) {
		return sign(params, url, method, keys.returnOauthConsumerKey(), keys.returnOauthConsumerSecret(), null, null);
	}

	/**
	 * 业务参数串（值已编码）
	 */
	public String createParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	/**
	 * 签名：业务参数的值需已编码；token为空时为应用级。返回OAuth参数串，末尾为oauth_signature
	 */
	public static String sign(Map<String, String> encodedParams, String url, String method, String consumerKey,
			String consumerSecret, String token, String tokenSecret) {
		try {
			Map<String, String> oauth = new HashMap<String, String>();
			oauth.put("oauth_consumer_key", BaseString.oauthURLEncode(String.valueOf(consumerKey), "UTF-8"));
			oauth.put("oauth_nonce", OAuthUtils.getRandomString(16));
			oauth.put("oauth_signature_method", "HMAC-SHA1");
			oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			oauth.put("oauth_version", "1.0");
			boolean userLevel = token != null && token.length() > 0;
			if (userLevel) {
				oauth.put("oauth_token", BaseString.oauthURLEncode(token, "UTF-8"));
			}
			Map<String, String> all = new HashMap<String, String>(encodedParams == null ? new HashMap<String, String>() : encodedParams);
			all.putAll(oauth);
			String key = BaseString.oauthURLEncode(String.valueOf(consumerSecret), "UTF-8") + "&"
					+ (userLevel && tokenSecret != null ? BaseString.oauthURLEncode(tokenSecret, "UTF-8") : "");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			byte[] signature = mac.doFinal(BaseString.create(method, url, all).getBytes(StandardCharsets.UTF_8));
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> e : oauth.entrySet()) {
				query.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
			return query.append("oauth_signature=")
					.append(BaseString.oauthURLEncode(Base64Encoder.encode(signature), "UTF-8")).toString();
		} catch (Exception e) {
			throw new IllegalStateException("OAuth签名失败", e);
		}
	}
}
