/*
 * Gathers client, device and OS details and a list of log entries into one record that Gson
 * serializes for upload. The constructor fills in the device model from Build.MODEL, and the
 * caller sets the other header fields directly. appendLog either adds a ready entry or builds one
 * from a level and message, stamped with the caller's file, line and the current time.
 */
package com.seltadex.sdk.data.bean.report;

import android.annotation.SuppressLint;
import android.os.Build;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 客户端上传的日志信息
 *
 */
public class SeltadexSdkReportRecord {
    
    public static enum LogLevel {
        VERBOSE, DEBUG, INFO, WARNING, ERROR, FATAL
    }
    
    @SerializedName("id")
    public String Id;
    
    @SerializedName("client")
    public String Client;
    
    @SerializedName("client_version")
    public String ClientVersion;
    
    @SerializedName("device")
    public String Device;
    
    @SerializedName("os")
    public String Os;
    
    @SerializedName("os_version")
    public String OsVersion;
    
    @SerializedName("username")
    public String UserName;
    
    @SerializedName("logs")
    public List<SeltadexSdkRecordLog> Logs = new ArrayList<SeltadexSdkRecordLog>();
    
    public SeltadexSdkReportRecord() {
        this.Device = Build.MODEL;
    }
    
    public void appendLog(SeltadexSdkRecordLog log) {
        this.Logs.add(log);
    }
    
    public void appendLog(LogLevel level, String message) {
        // Element 1 of a fresh stack trace is the method that called appendLog, so the entry
        // records where the log call was made.
        StackTraceElement ste = new Throwable().getStackTrace()[1];
        SeltadexSdkRecordLog l = new SeltadexSdkRecordLog();
        l.File = ste.getFileName();
        l.Line = ste.getLineNumber();
        l.Time = getLogTime();
        l.Priority = level.toString();
        l.Content = message;
        this.Logs.add(l);
    }

    @SuppressLint("SimpleDateFormat")
    private static String getLogTime() {
        // The quoted '000' pads milliseconds to six digits, so "05.123" is written as "05.123000".
        // The time uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000'").format(new Date());
    }
}
