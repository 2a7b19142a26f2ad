package com.lanvatra.sdk.common;

/**
 * 数据下载监听。
 * 
 */
public interface OnDownDatasListener {
	/**
	 * 数据下载完成后调用。
	 */
	public void onDownData();
}
