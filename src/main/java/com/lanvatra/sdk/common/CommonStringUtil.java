/*
 * Helpers that split query strings into maps and split URLs at the question mark. Map values pass
 * through addValueToMap, which stores them in BaseString's OAuth encoding.
 */
package com.lanvatra.sdk.common;

import android.util.Log;

import com.lanvatra.sdk.oauth.BaseString;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class CommonStringUtil {

	public static final String LogTag = CommonStringUtil.class.getName();

	/**
	 * Splits on "&", then on the first "=" only, so "x=a=b" gives key x and value "a=b". A bare
	 * "b" gives b with an empty value. Each value is URL-decoded as UTF-8 and then re-encoded by
	 * addValueToMap.
	 */
	public static void changeStrToMap(Map<String, String> addMap, String data) {
		try {
			String[] ps = data.split("&");
			for (int i = 0; i < ps.length; i++) {
				String[] tempv = ps[i].split("=", 2);
				if (tempv.length >= 2) {
					try {
						String tempStr = URLDecoder.decode(tempv[1], "UTF-8");
						addValueToMap(addMap, tempv[0], tempStr);
					} catch (UnsupportedEncodingException e) {	
						Log.w(LogTag, e.getMessage());
					}				
				} else {
					addValueToMap(addMap, tempv[0], "");
				}
			}
		} catch (Exception e) {	
			Log.w(LogTag, e.getMessage());
		}
	}

	/**
	 * An empty value is stored as "" without encoding. A null value throws inside the try, is
	 * logged, and adds no entry.
	 */
	public static void addValueToMap(Map<String, String> map, String key,
			String value) {
		try {
			if (!value.equals("")) {
				map.put(key, BaseString.oauthURLEncode(value, "UTF-8"));
			} else {
				map.put(key, "");
			}
		} catch (Exception e) {	
			Log.w(LogTag, e.getMessage());
		}
	}

	/**
	 * Returns the text between the first and second "?", for example "a=1" from "h/p?a=1". For
	 * "p?" the split leaves one element, so the index throws and "" is returned. A null url also
	 * returns "".
	 */
	public static String getStrFromUrl(String url) {
		String strContent = "";
		try {
			if (url.contains("?")) {
				String[] tempContent = url.split("\\?");
				strContent = tempContent[1];
			}
		} catch (Exception e) {	
			Log.w(LogTag, e.getMessage());
		}
		return strContent;
	}
	
	/**
	 * A null url throws here. "?q" returns "", and a url without "?" comes back unchanged.
	 */
	public static String getUrlFromUrl(String url) {
		String strContent = url;
		if (url.contains("?")) {
			String[] tempContent = url.split("\\?");
			strContent = tempContent[0];
		}
		return strContent;
	}
}
