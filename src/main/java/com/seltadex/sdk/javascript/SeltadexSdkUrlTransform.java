/*
 * Rewrites AJAX requests from WebView JavaScript so that URLs starting with one of four recognised
 * prefixes point at the environment's API base URLs. For the GET and POST entry points, it also
 * signs those requests with OAuth. Each JavaScript-facing method wraps the incoming URL and data
 * in an ajax param, checks the prefix and calls transformURL. For GET and POST it then parses the
 * parameters into a map, pulls out any token and secret pair with hasTokenAndSecretData, and asks
 * the OAuth helper for a signed query string. The filled param goes back to the script in its
 * string form, and the data bridge supplies the stored access token.
 */
package com.seltadex.sdk.javascript;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.javascript.param.SeltadexSdkAjaxParam;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.oauth.SeltadexSdkOAuthHelper;
import com.seltadex.sdk.utils.SeltadexSdkObjectParamUtil;
import com.seltadex.sdk.utils.SeltadexSdkStringUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SeltadexSdkUrlTransform
{
	private static String LOG_TAG = SeltadexSdkUrlTransform.class.getName();

	/**
	 * Source of the stored access token, and passed through to the OAuth helper for signing.
	 */
	private ISeltadexSdkDataBridge	dataBridge;

	public SeltadexSdkUrlTransform(ISeltadexSdkDataBridge dataBridge)
	{
		this.dataBridge = dataBridge;
	}

	/**
	 * Matches without regard to case, unlike isSupportToTransform and transformURL, which compare
	 * the prefix exactly; a quick-oauth URL is signed without the stored secret when no token pair
	 * is in the data.
	 */
	@SuppressLint("DefaultLocale")
    private boolean isQuickOauth(String url)
	{
		return url.toLowerCase(Locale.CHINA).startsWith("http://smbclient.oauth/quick-oauth.aspx");
	}
	
	/**
	 * Result holder for hasTokenAndSecretData; token and secret stay empty strings unless the flag
	 * is true.
	 */
	private class TokenAndSecret
	{
		public boolean	hasTokenAndSecretData	= false;
		public String		token				= "";
		public String		secret				= "";
	}

	/**
	 * Takes the token and secret only when both keys are present, and removes them from the
	 * caller's map so they are neither signed as ordinary parameters nor sent in the body or
	 * query; with only one key present, the map is left untouched and the flag stays false.
	 */
	private TokenAndSecret hasTokenAndSecretData(Map<String, String> paramDataMap)
	{
		TokenAndSecret tokenAndSecret = new TokenAndSecret();
		if (paramDataMap.containsKey("fund123_oauth_token") && paramDataMap.containsKey("fund123_oauth_secret"))
		{
			tokenAndSecret.hasTokenAndSecretData = true;
			String tokenData = paramDataMap.get("fund123_oauth_token");
			String secretData = paramDataMap.get("fund123_oauth_secret");

			paramDataMap.remove("fund123_oauth_token");
			paramDataMap.remove("fund123_oauth_secret");

			tokenAndSecret.token = tokenData;
			tokenAndSecret.secret = secretData;
		}
		return tokenAndSecret;
	}

	/**
	 * Replaces the recognised prefix of getURI(url) with the matching environment base URL, and
	 * callers add the query back themselves. For the openapi prefix, the base is followed by
	 * get.json/ for GET, post.json/ for POST, and nothing for any other or empty method. A URL
	 * without a recognised prefix comes back as getURI(url) unchanged.
	 */
	private String transformURL(String url, String method)
	{
		String str = SeltadexSdkStringUtil.getURI(url);
		if (url.startsWith("https://smbclient.fundapi/"))
		{
			str = str.replace("https://smbclient.fundapi/", SeltadexSdkEnv.getFundApiURL());
		}
		else if (url.startsWith("http://smbclient.openapi/"))
		{
			String suffix = "";
			if (!TextUtils.isEmpty(method))
			{
				if(method.equalsIgnoreCase("GET"))
				{
					suffix = "get.json/";
				}
				else if(method.equalsIgnoreCase("POST"))
				{
					suffix = "post.json/";
				}
			}	
			
			str = str.replace("http://smbclient.openapi/", SeltadexSdkEnv.getOpenApiURL() + suffix);
		}
		else if (url.startsWith("http://smbclient.oauth/"))
		{
			str = str.replace("http://smbclient.oauth/", SeltadexSdkEnv.getOauthApiURL());
		}
		else if (url.startsWith("http://smbclient.financialdata/"))
		{
			str = str.replace("http://smbclient.financialdata/", SeltadexSdkEnv.getFinancialDataUrl());
		}
		return str;
	}

	/**
	 * Must agree with the branches in transformURL; each public entry point skips rewriting and
	 * signing when this returns false.
	 */
	private boolean isSupportToTransform(String url)
	{
		return url.startsWith("https://smbclient.fundapi/") || url.startsWith("http://smbclient.openapi/") || url.startsWith("http://smbclient.oauth/") || url.startsWith("http://smbclient.financialdata/");
	}

	/**
	 * Unsigned variant: rewrites the URL and puts client=android.<consumer>& ahead of the original
	 * query, so a query of b=1 gives target?client=android.<consumer>&b=1 and an empty query
	 * leaves a trailing &. The data is passed through unchanged.
	 */
	@JavascriptInterface
    public String createFinancialData(String method, String originalUrl, String originalData) {
		String log = String.format(Locale.CHINA, "%s => URL:%s Data:%s", method, originalUrl, originalData);
		
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LOG_TAG, log);

		SeltadexSdkAjaxParam param = new SeltadexSdkAjaxParam(originalUrl, originalData);
		try {
			if (isSupportToTransform(originalUrl)) {
				String targetURL = transformURL(originalUrl, method); // URL地址转换
				String clientParam = "client=android." + SeltadexSdkEnv.getSdkConsumer()+"&";
				param.url = targetURL + "?" + clientParam+ SeltadexSdkStringUtil.getQueryString(originalUrl);
			}
			// Set whether or not the URL was rewritten; only an exception thrown before this line
			// leaves it at its constructed value.
			param.send = true;
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().log(Log.ERROR, LOG_TAG, e.toString());
		}

		return param.toString();
	}

	/**
	 * Sends the parameters in the body: the URL carries only the OAuth query, and the data is
	 * replaced by the content of the remaining map. If anything throws, the error is logged and
	 * the param is returned as far as it was filled, without send set here.
	 */
	@JavascriptInterface
    public String createPostData(String originalUrl, String originalData) {
		String log = String.format(Locale.CHINA, "POST Data => URL:%s Data:%s", originalUrl, originalData);
		
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LOG_TAG, log);

		SeltadexSdkAjaxParam param = new SeltadexSdkAjaxParam(originalUrl, originalData);

		try {
			if (isSupportToTransform(originalUrl)) {
				boolean isQuickOauth = isQuickOauth(originalUrl);
				String targetURL = transformURL(originalUrl, "POST"); // URL地址转换

				Map<String, String> paramDataMap = new HashMap<String, String>();
				// A script passes the string undefined for a missing value, so it is treated like
				// empty data.
				if (!TextUtils.isEmpty(originalData) && !originalData.equals("undefined")) {
					SeltadexSdkStringUtil.transformStrToMap(originalData, paramDataMap);
				}

				TokenAndSecret tokenAndSecret = hasTokenAndSecretData(paramDataMap);
				if (tokenAndSecret.hasTokenAndSecretData) {
					String accessToken = tokenAndSecret.token;
					String accessTokenSecret = tokenAndSecret.secret;

					String strOauthQueryStr = SeltadexSdkOAuthHelper.getSignatureQueryStr(dataBridge, accessToken, accessTokenSecret, targetURL, "POST", paramDataMap);
					param.url = String.format("%s?%s", targetURL, strOauthQueryStr);
					param.data = SeltadexSdkObjectParamUtil.toContent(paramDataMap);
				} else {
				    // Sign without the secret for a quick-oauth URL or when the bridge holds no
				    // access token; otherwise the helper is told to include it.
				    boolean withoutSecret = false;
				    if (isQuickOauth || TextUtils.isEmpty(dataBridge.getAccessToken())) {
				        withoutSecret = true;
				    } else {
				        withoutSecret = false;
				    }

					String strOauthQueryStr = SeltadexSdkOAuthHelper.getSignatureQueryStr(dataBridge, targetURL, "POST", paramDataMap, !withoutSecret);
					param.url = String.format("%s?%s", targetURL, strOauthQueryStr);
					param.data = SeltadexSdkObjectParamUtil.toContent(paramDataMap);
				}
				param.send = true;
			}
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().log(Log.ERROR, LOG_TAG, e.toString());
		}

		return param.toString();
	}

	/**
	 * Same flow as createPostData, but the parameters come from the original URL's query. After
	 * signing, the leftover parameters are appended after the OAuth query with &, and data is
	 * cleared, so nothing travels in a body.
	 */
	@JavascriptInterface
    public String createGetData(String originalUrl, String originalData) {
		String log = String.format(Locale.CHINA, "GET Data => URL:%s Data:%s", originalUrl, originalData);
		
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LOG_TAG, log);

		SeltadexSdkAjaxParam param = new SeltadexSdkAjaxParam(originalUrl, originalData);

		try {
			if (isSupportToTransform(originalUrl)) {
				boolean isQuickOauth = isQuickOauth(originalUrl);
				String targetURL = transformURL(originalUrl, "GET"); // URL地址转换

				Map<String, String> paramDataMap = new HashMap<String, String>();

				String queryStr = SeltadexSdkStringUtil.getQueryString(originalUrl);
				if (!TextUtils.isEmpty(queryStr)) {
					SeltadexSdkStringUtil.transformStrToMap(queryStr, paramDataMap);
				}

				TokenAndSecret tokenAndSecret = hasTokenAndSecretData(paramDataMap);
				if (tokenAndSecret.hasTokenAndSecretData) {
					String accessToken = tokenAndSecret.token;
					String accessTokenSecret = tokenAndSecret.secret;

					String strOauthQueryStr = SeltadexSdkOAuthHelper.getSignatureQueryStr(dataBridge, accessToken, accessTokenSecret, targetURL, "GET", paramDataMap);
					param.url = String.format("%s?%s", targetURL, strOauthQueryStr);

					queryStr = SeltadexSdkObjectParamUtil.toContent(paramDataMap);
					// Skips the & when no parameters remain, for example when the query held only
					// the token and secret.
					if (!TextUtils.isEmpty(queryStr)) {
						param.url += "&" + queryStr;
					}
				} else {
				    boolean withoutSecret = false;
                    if (isQuickOauth || TextUtils.isEmpty(dataBridge.getAccessToken())) {
                        withoutSecret = true;
                    } else {
                        withoutSecret = false;
                    }

					String strOauthQueryStr = SeltadexSdkOAuthHelper.getSignatureQueryStr(dataBridge, targetURL, "GET", paramDataMap, !withoutSecret);
					param.url = String.format("%s?%s", targetURL, strOauthQueryStr);

					queryStr = SeltadexSdkObjectParamUtil.toContent(paramDataMap);
					if (!TextUtils.isEmpty(queryStr)) {
						param.url += "&" + queryStr;
					}
				}
				param.data = "";
				param.send = true;
			}
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().log(Log.ERROR, LOG_TAG, e.toString());
		}

		return param.toString();
	}
}
