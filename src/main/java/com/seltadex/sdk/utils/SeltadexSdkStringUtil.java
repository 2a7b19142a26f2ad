/*
 * Parses URL-style query strings into maps, splits a URL around its "?", and converts strings to
 * boolean or double without throwing. Both transformStrToMap variants parse the same way: they
 * split on "&", split each pair at its first "=", and URL-decode the value as UTF-8. One variant
 * returns a new HashMap and the other fills a map the caller passes in. Errors are logged at WARN
 * through SeltadexSdkLogger and not rethrown, so callers may get a partial result.
 */
package com.seltadex.sdk.utils;

import android.util.Log;

import com.seltadex.sdk.logging.SeltadexSdkLogger;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串工具类
 */
public class SeltadexSdkStringUtil {
	
	/**
	 * The fully qualified class name, used as the log tag for every warning in this class.
	 */
	private static final String LogTag = SeltadexSdkStringUtil.class.getName();

	/**
	 * 参数字符串转为Map格式
	 * @param content	参数字符串
	 * @return			转换成Map格式的参数
	 */
	public static Map<String, String> transformStrToMap(String content) {
		//声明存放参数的Map
		Map<String, String> outDataMap = new HashMap<String, String>();
		// A null content throws NullPointerException at split, which is caught below, so the
		// caller gets an empty map.
		try{
			//转为参数数组
			String[] pairs = content.split("&");
			for (int i=0;i<pairs.length;i++) {
				//参数字符串按等号并成为参数键值对数组
				String[] keyValue = pairs[i].split("=", 2);
				if (keyValue.length >= 2) {
					//解码参数值
					try{
						// A decode failure, such as a malformed % escape, drops only this pair and
						// parsing continues. A repeated key overwrites the earlier value.
						outDataMap.put(keyValue[0], URLDecoder.decode(keyValue[1], "utf-8"));
					} catch(Exception e) {
						SeltadexSdkLogger.getInstance().log(Log.WARN, LogTag, e.toString());
					}
				} else {
					// A pair with no "=", such as "flag", maps to an empty string. An empty
					// content string splits to a single "" pair, so the map gets the key "" with
					// value "".
					outDataMap.put(keyValue[0], "");
				}
			}
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().log(Log.WARN, LogTag, e.toString());
		}
		return outDataMap;
	}

	/**
	 * 参数字符串转为Map格式
	 * @param content		原参数字符串
	 * @param outDataMap	转换成Map格式的参数存放处
	 */
	public static void transformStrToMap(String content, Map<String, String> outDataMap) {
		// Parses the same way as the variant above but writes into outDataMap, so existing entries
		// stay unless a parsed key replaces them. A null content or map is caught and logged.
		try{
			//转为参数数组
			String[] pairs = content.split("&");
			for (int i=0;i<pairs.length;i++) {
				//参数字符串按等号并成为参数键值对数组
				String[] keyValue = pairs[i].split("=", 2);
				if (keyValue.length >= 2) {
					//解码参数值
					try{
						outDataMap.put(keyValue[0], URLDecoder.decode(keyValue[1], "utf-8"));
					} catch(Exception e) {
						SeltadexSdkLogger.getInstance().log(Log.WARN, LogTag, e.toString());
					}
				} else {
					outDataMap.put(keyValue[0], "");
				}
			}
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().log(Log.WARN, LogTag, e.toString());
		}
	}
	
	/**
	 * 获取URL中"?"之前的URI部分
	 * @param url	URL
	 * @return		URI
	 */
	public static String getURI(String url) {
		//若URL中存在"?"，则URI为"?"之前的部分
		if (url.contains("?")) {
			// Splits at every "?" but keeps only the first piece, so "a?b?c" gives "a" and "?x"
			// gives "".
			return url.split("\\?")[0];
		} else {
			//若URL中不存在"?"，则URI为整个URL
			return url;
		}
	}
	
	/**
	 * 获取URL中的参数串
	 * @param url	URL
	 * @return		参数串
	 */
	public static String getQueryString(String url) {
		//若URL中存在"?"，则参数串为"?"之后的部分
		if (url.contains("?")) {
			// The limit of 2 keeps everything after the first "?", so "a?b?c" gives "b?c" and
			// "abc?" gives "".
			return url.split("\\?", 2)[1];
		} else {	
			return "";
		}
	}
	
	/**
	 * 字符串转布尔，以"true"（不区分大小写）为真，其余为假
	 * @param v
	 * @return
	 */
	public static Boolean toBoolean(String v) {
		boolean b = false;
		try{
			// Gives true for "true" in any letter case, and false for null or any other text.
			b = Boolean.parseBoolean(v);
		}catch(Exception e){}
		return b;
	}
	
	/**
	 * 字符串转双精度
	 * 若转换失败，返回给定的默认值
	 * @param v			源
	 * @param defVal	默认值
	 * @return
	 */
	public static double toDouble(String v, double defVal) {
		double d = defVal;
		try{
			d = Double.parseDouble(v);
		}catch(Exception e){}
		return d;
	}

}
