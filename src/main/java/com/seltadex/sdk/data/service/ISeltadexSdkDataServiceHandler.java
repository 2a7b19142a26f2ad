package com.seltadex.sdk.data.service;

/**
 * 数据服务回调接口
 * 
 */
public interface ISeltadexSdkDataServiceHandler {
	
	/**
	 * get data callback method
	 */
	void onGetData(Object data, Object service);
	
	/**
	 * get  error callback method
	 */
	void onGetError(int errorcode, String errorContent, Throwable e, Object service);
}
