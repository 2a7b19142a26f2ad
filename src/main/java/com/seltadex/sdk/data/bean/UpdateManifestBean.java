/*
 * Holds an update manifest that Gson reads from JSON: version, build number, an MD5, the update
 * URL and description, and the MD5 of the version manifest. Alongside the mapped fields it keeps
 * an ETag, which is handed out only while ETag use is enabled. It also keeps the time of the last
 * check, which touch() records.
 */
package com.seltadex.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 版本描述，更新清单的反序列化类。
 */
public class UpdateManifestBean extends SeltadexSdkDataBean {

    @SerializedName("version")
    private String version;

    @SerializedName("buildNo")
    private int buildNo;

    @SerializedName("md5")
    private String md5;

    @SerializedName("updateURL")
    private String updateURL;

    @SerializedName("updateDescribe")
    private String updateDescribe;

    @SerializedName("versionManifestMD5")
    private String versionManifestMD5;

    /**
     * The no-arg constructor runs this initializer, so ETag use stays on when the JSON has no
     * "enableEtag" key.
     */
    @SerializedName("enableEtag")
    private Boolean enableEtag = true;

    private String etag;
    private AtomicLong lastCheckTimestamp = new AtomicLong(0);

    public UpdateManifestBean() {
        super();
    }

    /**
     * Is etag header enable?
     *
     * @return
     */
    public Boolean getEnableEtag() { return enableEtag; }

    public void setEnableEtag(Boolean enableEtag) { this.enableEtag = enableEtag; }

    /**
     * Get etag header if it is enabled.
     *
     * @return
     */
    public String getEtag() {
        // With ETag use disabled this returns an empty string and hides the stored value; setEtag
        // still stores the new value either way.
        return this.enableEtag ? etag : "";
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void touch() {
        // Stores whole seconds since the epoch; for example, 1700000500123 ms becomes 1700000500.
        // AtomicLong lets any thread update the value without a lock.
        this.lastCheckTimestamp.set(System.currentTimeMillis() / 1000);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(int buildNo) {
        this.buildNo = buildNo;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUpdateURL() {
        return updateURL;
    }

    public void setUpdateURL(String updateURL) {
        this.updateURL = updateURL;
    }

    public String getUpdateDescribe() {
        return updateDescribe;
    }

    public void setUpdateDescribe(String updateDescribe) {
        this.updateDescribe = updateDescribe;
    }

    public String getVersionManifestMD5() {
        return versionManifestMD5;
    }

    public void setVersionManifestMD5(String versionManifestMD5) {
        this.versionManifestMD5 = versionManifestMD5;
    }
}
