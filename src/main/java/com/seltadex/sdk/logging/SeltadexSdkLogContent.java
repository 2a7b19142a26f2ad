/*
 * Record of one log call: priority, tag, message, optional throwable, and the caller's file and
 * line captured at construction. The logger builds one per call and hands it to each handler. A
 * handler reads the priority to filter, and getMessageEx gives a formatted line such as [DEBUG]
 * [Foo.java:42] - text.
 */
package com.seltadex.sdk.logging;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.Locale;

public class SeltadexSdkLogContent
{
	private int	priority	= -1;
	private String	tag			= "";
	private String	message		= "";
	private String source = "";
	/**
	 * Null when built with the message-only constructor.
	 */
	private Throwable throwable; 
	
	public SeltadexSdkLogContent(int priority, String tag, String msg)
	{
		this.priority = priority;
		this.tag = tag;
		this.message = msg;
		
		this.throwable = null;
		
		initSource();
	}
	
	public SeltadexSdkLogContent(int priority, String tag, Throwable e)
	{
		this.priority = priority;
		this.tag = tag;
		// The message becomes the full stack-trace text of e.
		this.message = Log.getStackTraceString(e);
		this.throwable = e;
		
		initSource();
	}
	
	public SeltadexSdkLogContent(int priority, String tag, String msg, Throwable e)
	{
		this.priority = priority;
		this.tag = tag;
		this.message = msg;
		this.throwable = e;
		
		initSource();
	}
	
	// Records the file and line of the code that called the logger
	protected void initSource()
	{
		try
		{
			// When built inside a SeltadexSdkLogger log method, index 3 skips initSource, the
			// constructor and that log method, landing on the code that called the logger; if the
			// stack is shorter, the exception is swallowed and source stays empty.
			final StackTraceElement ste = new Throwable().getStackTrace()[3];
			this.source = String.format("[%s:%d]", ste.getFileName(), ste.getLineNumber());
		}
		catch(Exception e)
		{
			
		}
	}
	
	public final int getPriority()
	{
		return priority;
	}
	
	public final String getTag()
	{
		return tag;
	}
	
	@SuppressLint("DefaultLocale")
	public final String getMessageEx()
	{
		// name throws IllegalArgumentException for a priority outside the six Log levels, such as
		// the field default of -1.
		String strLevel = SeltadexSdkLogLevelName.name(this.priority);
		return String.format(Locale.getDefault(), "[%s] %s - %s", strLevel, this.source, this.message);
	}
	
	public final String getMessage()
	{
		return message;
	}
	
	public final Throwable getThrowable()
	{
		return throwable;
	}

	public final String getSource()
	{
		return source;
	}
}
