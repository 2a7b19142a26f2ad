/*
 * Describes a resource bundle version as read by Gson: version string, build number, web view
 * component and plugin bundle versions, and the list of per-file MD5 entries. The fields are
 * public and also have getters and setters, so both routes read and write the same values.
 */
package com.seltadex.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 版本描述，版本清单的反序列化类。
 */
public class VersionManifestBean extends SeltadexSdkDataBean {

    /** 资源包版本号 */
    @SerializedName("version")
    public String version;

    /** 打包编号 */
    @SerializedName("buildNo")
    public Integer buildNo;

    /** webview组件版本 */
    @SerializedName("separateWebView")
    public Integer separateWebView;

    /** 插件资源包版本 */
    @SerializedName("pluginBundleVersion")
    public Integer pluginBundleVersion;

    /** 资源文件md5列表 */
    @SerializedName("md5List")
    public List<FileMD5Bean> fileMD5List;

    /**
     * 获取字段版本号。
     *
     * @return
     */
    public String getVersion() {
        return version;
    }

    /**
     * 设置字段版本号。
     *
     * @param value
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * 获取buildNo版本号
     *
     * @return
     */
    public Integer getBuildNo() {
        // buildNo is a boxed Integer, so it is null when the JSON lacks "buildNo"; callers that
        // unbox it must allow for that.
        return buildNo;
    }

    /**
     * 设置buildNo版本号
     *
     * @param value
     */
    public void setBuildNo(Integer value) {
        this.buildNo = value;
    }

    /**
     * 获取[MD5]MD5List字段。
     *
     * @return
     */
    public List<FileMD5Bean> getFileMD5List() {
        // Returns the stored list itself rather than a copy, so changes made through it change
        // this bean. It is null when the JSON had no "md5List".
        return fileMD5List;
    }

    /**
     * 设置[MD5]MD5List字段。
     *
     * @param value
     */
    public void setFileMD5List(List<FileMD5Bean> value) {
        this.fileMD5List = value;
    }

    public Integer getSeparateWebView() {
        return separateWebView;
    }

    public void setSeparateWebView(Integer separateWebView) {
        this.separateWebView = separateWebView;
    }

    public Integer getPluginBundleVersion() {
        return pluginBundleVersion;
    }

    public void setPluginBundleVersion(Integer pluginBundleVersion) {
        this.pluginBundleVersion = pluginBundleVersion;
    }
}
