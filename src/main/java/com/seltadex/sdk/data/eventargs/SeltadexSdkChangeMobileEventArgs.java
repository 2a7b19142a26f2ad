package com.seltadex.sdk.data.eventargs;

import java.util.Map;

/**
 * 变更手机参数
 *
 */
public class SeltadexSdkChangeMobileEventArgs extends SeltadexSdkEventArgs {

    private static final long serialVersionUID = 1003322L;

    /** mobile */
    private static final String Mobile = "mobile";

    /**
     * Instantiates a new shu mi sdk change mobile event args.
     *
     * @param eventArgsMap the event args map
     */
    public SeltadexSdkChangeMobileEventArgs(Map<String, String> eventArgsMap) {
        super(eventArgsMap);
    }

    /**
     * 获取新的手机号
     *
     * @return
     */
    public String getMobile() {
        // Reads only the plain mobile key. Unlike the authorized event, there is no phoneNum
        // fallback here.
        return getValue(Mobile, "");
    }
}
