package com.lanvatra.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地web包的版本清单（version.android.manifest）
 */
public class VersionManifestBean {
	@SerializedName("buildNo")
	public int BuildNo;

	@SerializedName("md5List")
	public List<FileMD5Bean> FileMD5List = new ArrayList<FileMD5Bean>();
}
