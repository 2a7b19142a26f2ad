package com.seltadex.sdk.data.bean.report;

import com.google.gson.annotations.SerializedName;

/**
 * One log entry in an uploaded report, serialized by Gson under the one-letter keys m, f, l, p and
 * t.
 */
public class SeltadexSdkRecordLog {
    @SerializedName("m")
    public String Content;
    
    @SerializedName("f")
    public String File;
    
    @SerializedName("l")
    public Integer Line;
    
    @SerializedName("p")
    public String Priority;
    
    @SerializedName("t")
    public String Time;
}
