/*
 * Integer codes carried by SeltadexSdkException: zero means no error, and the negative values name
 * specific failures.
 */
package com.lanvatra.sdk.exception;

public class SeltadexErrorCode
{
    public static final int ERRCODE_NO_ERROR = 0;

    public static final int ERRCODE_MD5_VERSION_MANIFEST_UNMATCHED = -1;
    public static final int ERRCODE_MD5_NOT_MATCHED = -2;
    public static final int ERRCODE_DOWNLOAD_UPDATE_FILE_FAILED = -3;

}
