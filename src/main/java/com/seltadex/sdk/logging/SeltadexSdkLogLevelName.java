/*
 * Maps the six android.util.Log priority constants to their names. name(int) searches linearly and
 * throws IllegalArgumentException when no constant matches; for example, name(Log.WARN) returns
 * WARN.
 */
package com.seltadex.sdk.logging;

import android.util.Log;

public enum SeltadexSdkLogLevelName
{
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR),
    ASSERT(Log.ASSERT);

    private int logLevel;

    SeltadexSdkLogLevelName(int logLevel)
    {
        this.logLevel = logLevel;
    }

    public int value()
    {
        return this.logLevel;
    }

    public static String name(int logLevel)
    {
        for (SeltadexSdkLogLevelName v : values())
        {
            if (logLevel == v.value())
            {
                return v.toString();
            }
        }
        throw new IllegalArgumentException();
    }
}
