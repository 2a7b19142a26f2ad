package com.seltadex.sdk.data.eventargs;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面事件参数：事件JSON的键值对，以及事件（通知）标签
 */
public class SeltadexSdkEventArgs extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;

	private String notificationTag;

	public SeltadexSdkEventArgs(Map<String, String> eventArgsMap) {
		if (eventArgsMap != null) {
			putAll(eventArgsMap);
		}
	}

	public String getValue(String key, String defaultValue) {
		String value = get(key);
		return value == null ? defaultValue : value;
	}

	public String getNotificationTag() {
		return notificationTag;
	}

	public void setNotificationTag(String notificationTag) {
		this.notificationTag = notificationTag;
	}
}
