/*
 * Base class for the SDK's data beans: it makes them Serializable and renders toString as their
 * Gson JSON form.
 */
package com.seltadex.sdk.data.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 数米SDK的基本Bean类
 */
@SuppressWarnings("serial")
public class SeltadexSdkDataBean implements Serializable {

    /**
     * 以JSON形式输出该对象
     */
    @Override
    public String toString() {
        Gson g = new Gson();
        String j = g.toJson(this);
        return j;
    }

}
