/*
 * Turns a parameter object into an ordered string map, then into an encoded query string or an XML
 * document. Both outputs go through toMap, so null values are dropped in every case.
 */
package com.seltadex.sdk.utils;

import com.lanvatra.sdk.annotation.Fund123Tag;
import com.lanvatra.sdk.oauth.BaseString;
import com.seltadex.sdk.data.param.SeltadexSdkChinaPayParam;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：由Map或带标签的字段生成参数表、参数串及银联插件的请求XML（空值不输出）
 */
public class SeltadexSdkObjectParamUtil {

	public static Map<String, String> toMap(Object p) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// For a Map, entries with null values are skipped and keys and values go through
		// String.valueOf. A null p gives an empty map.
		if (p instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) p).entrySet()) {
				if (e.getValue() != null) {
					map.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
				}
			}
		} else if (p != null) {
			// Walks from the runtime class up to, but not including, Object. If a superclass
			// repeats a tag value, its value replaces the subclass's value but keeps the first
			// position.
			for (Class<?> c = p.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					Fund123Tag tag = f.getAnnotation(Fund123Tag.class);
					if (tag != null) {
						try {
							// Allows private fields to be read.
							f.setAccessible(true);
							Object value = f.get(p);
							if (value != null) {
								map.put(tag.value(), String.valueOf(value));
							}
						} catch (IllegalAccessException e) {
							throw new IllegalStateException(e);
						}
					}
				}
			}
		}
		return map;
	}

	public static String toContent(Object p) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : toMap(p).entrySet()) {
				// Example: a map of a=1 then b=2 gives a=1&b=2, and an empty map gives an empty
				// string.
				sb.append(sb.length() == 0 ? "" : "&").append(BaseString.oauthURLEncode(e.getKey(), "UTF-8")).append('=')
						.append(BaseString.oauthURLEncode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * &lt;chinaPay&gt;下每个标签一个元素
	 */
	public static String toChinaPayReqXml(SeltadexSdkChinaPayParam param) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><chinaPay>");
		for (Map.Entry<String, String> e : toMap(param).entrySet()) {
			// Values escape & first, so the &lt; and &gt; added next are not escaped again; keys
			// are written unescaped. Example: A&B<1 becomes A&amp;B&lt;1.
			sb.append('<').append(e.getKey()).append('>')
					.append(e.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
					.append("</").append(e.getKey()).append('>');
		}
		return sb.append("</chinaPay>").toString();
	}
}
