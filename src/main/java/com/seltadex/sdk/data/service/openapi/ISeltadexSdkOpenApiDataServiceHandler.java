package com.seltadex.sdk.data.service.openapi;

/**
 * service is the data service instance that issued the request. errcode may also be a plain HTTP
 * status code.
 */
public interface ISeltadexSdkOpenApiDataServiceHandler {

	/**
	 * 返回数据对象
	 * 
	 * @param data 相应的数据对象
	 * @param service 
	 */	
	void onGetData(Object data, Object service);
	
	/**
	 * **错误情况回调
	 * @param errcode 错误代码
	 * @param errContent 错误的文本数据
	 * @param throwable  引发异常的异常对象(可选)
	 * @param service
	 */
	void onGetError(int errcode,String errContent,Throwable throwable,Object service);
}
