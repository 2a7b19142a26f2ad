/*
 * Exposes the serial number returned by an order creation event. It is read from the "applySerial"
 * entry of the event argument map, with an empty string as the default.
 */
package com.seltadex.sdk.data.eventargs;

import java.util.Map;

/**
 * 创建订单参数
 * 
 */
public class SeltadexSdkCreateOrderEventArgs extends SeltadexSdkEventArgs {
    
    private static final long serialVersionUID = 1L;
    
    public SeltadexSdkCreateOrderEventArgs(Map<String, String> eventArgsMap) {
        super(eventArgsMap);
    }

    /** 返回参数key [applySerial] */
    public static final String ApplySerial = "applySerial";

    /**
     * 获取返回给主程序的流水号
     *
     * @return
     */
    public String getApplySerial() {
        return getValue(ApplySerial, "");
    }


}
