/*
 * Base for JavaScript bridge results: subclasses add fields, and toString serializes the whole
 * object to JSON with Gson, with the success flag under the key successed.
 */
package com.seltadex.sdk.javascript.param;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public abstract class SeltadexSdkProxyParam
{
	/**
	 * 返回成功与否
	 */
	@SerializedName("successed")
	public boolean Successed	= false;

	@Override
	public String toString()
	{
		return new Gson().toJson(this);
	}
}
