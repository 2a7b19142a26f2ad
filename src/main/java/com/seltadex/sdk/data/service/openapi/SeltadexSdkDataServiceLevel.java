package com.seltadex.sdk.data.service.openapi;

/**
 * Open-Api 接口授权方式定义
 * 
 */
public enum SeltadexSdkDataServiceLevel {

	/**
	 * 操作只需要需要本应用，无需用户参与
	 */
	APPLICATION,
	
	/**
	 * 操作需要用户参与
	 */
	USER
	
}
