/*
 * Pairs a file path with its MD5 string and serves as the element type of a version manifest's MD5
 * list. Gson maps the two fields to the JSON keys "Path" and "MD5".
 */
package com.seltadex.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

public class FileMD5Bean extends SeltadexSdkDataBean {
	@SerializedName("Path")
	private String Path;

	@SerializedName("MD5")
	private String Md5;
	
	public FileMD5Bean() {
		
	}
	
	public FileMD5Bean(String path, String md5) {
		this.Path = path;
		this.Md5 = md5;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		this.Path = path;
	}

	public String getMd5() {
		return Md5;
	}

	public void setMd5(String md5) {
		this.Md5 = md5;
	}
	
	@Override
    public int hashCode() {
        // The hash is taken from the combined "path, md5" text, so beans with equal fields get
        // equal hashes, as equals requires.
        return String.format("%s, %s", Path, Md5).hashCode();
    }
	
	@Override
    public boolean equals(final Object obj) {
        if (obj instanceof FileMD5Bean) {
            FileMD5Bean rhs = (FileMD5Bean)obj;
            return this.Path.equals(rhs.Path) && this.Md5.equals(rhs.Md5);
        }
        else {
            return false;
        }
    }
}
