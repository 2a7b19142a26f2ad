package com.lanvatra.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * web包中一个文件的相对路径与MD5，按两者判断相等
 */
public class FileMD5Bean {
	@SerializedName("Path")
	public String Path;

	@SerializedName("MD5")
	public String MD5;

	public FileMD5Bean() {
	}

	public FileMD5Bean(String path, String md5) {
		Path = path;
		MD5 = md5;
	}

	@Override
	public int hashCode() {
		return String.format("%s, %s", Path, MD5).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof FileMD5Bean && String.valueOf(Path).equals(((FileMD5Bean) obj).Path)
				&& String.valueOf(MD5).equals(((FileMD5Bean) obj).MD5);
	}
}
