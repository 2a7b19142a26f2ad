package com.lanvatra.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器的更新清单（update.android.manifest）
 */
public class UpdateManifestBean {
	@SerializedName("buildNo")
	public int BuildNo;

	@SerializedName("md5")
	public String MD5;

	@SerializedName("updateURL")
	public String UpdateURL;

	@SerializedName("updateDescribe")
	public String UpdateDescribe;

	@SerializedName("versionManifestMD5")
	public String VersionManifestMD5;
}
