/*
 * Produces OAuth signature query strings from the bridge's consumer key and secret. Business
 * parameters are flattened to a map by SeltadexSdkObjectParamUtil.toMap, then encode
 * OAuth-URL-encodes every key and value, and then Fund123OAuth.sign signs them. All three public
 * methods end in that one sign call, which gets the access token pair at user level and nulls at
 * app level.
 */
package com.seltadex.sdk.oauth;

import com.lanvatra.sdk.oauth.BaseString;
import com.lanvatra.sdk.oauth.Fund123OAuth;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.utils.SeltadexSdkObjectParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求签名（OAuth 1.0 HMAC-SHA1）：返回OAuth参数串，业务参数由调用方另行附加
 */
public class SeltadexSdkOAuthHelper {

	/**
	 * @param p 业务参数：Map或带SeltadexSdkDataContentTag标签的对象，可为null
	 * @param isUserLevel true为用户级（加上access token），false为应用级
	 */
	public static String getSignatureQueryStr(ISeltadexSdkDataBridge bridge, String url, String method, Object p,
			boolean isUserLevel) {
		// At user level the token pair is read from the bridge and passed to the overload below.
		// At app level the method signs directly, with null token and secret. A null p becomes an
		// empty map.
		return isUserLevel ? getSignatureQueryStr(bridge, bridge.getAccessToken(), bridge.getAccessTokenSecret(), url, method,
				SeltadexSdkObjectParamUtil.toMap(p)) : Fund123OAuth.sign(encode(SeltadexSdkObjectParamUtil.toMap(p)), url, method,
				bridge.getConsumerKey(), bridge.getConsumerSecret(), null, null);
	}

	/**
	 * 用户级签名，使用给定的token（页面提供的fund123_oauth_token/secret）
	 */
	public static String getSignatureQueryStr(ISeltadexSdkDataBridge bridge, String accessToken, String accessTokenSecret,
			String url, String method, Map<String, String> params) {
		// params must not be null, because encode iterates over it. The other callers pass toMap's
		// result, which is always a new map.
		return Fund123OAuth.sign(encode(params), url, method, bridge.getConsumerKey(), bridge.getConsumerSecret(),
				accessToken, accessTokenSecret);
	}

	/**
	 * 登录签名：对OAuth服务地址的用户级签名参数串，页面凭此向OAuth服务登录
	 */
	public static String getSeltadexLoginSignature(ISeltadexSdkDataBridge bridge) {
		// A GET with no business parameters, signed at user level with the token stored in the
		// bridge.
		return getSignatureQueryStr(bridge, SeltadexSdkEnv.getOauthApiURL(), "GET", null, true);
	}

	/**
	 * The result is a new HashMap, so it does not keep the insertion order of toMap's
	 * LinkedHashMap.
	 */
	private static Map<String, String> encode(Map<String, String> params) {
		Map<String, String> encoded = new HashMap<String, String>();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				encoded.put(BaseString.oauthURLEncode(e.getKey(), "UTF-8"), BaseString.oauthURLEncode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a required charset, so this is not expected; it is rethrown as an unchecked
			// exception.
			throw new IllegalStateException(e);
		}
		return encoded;
	}
}
