/*
 * Process-wide logger built on java.util.Observable: each log call wraps its arguments in a
 * SeltadexSdkLogContent and notifies every registered SeltadexSdkLogHandler, which applies its own
 * priority filter. setChanged must come before notifyObservers, or no observer is notified. An
 * Exception while formatting or notifying is swallowed and does not reach the caller.
 */
package com.seltadex.sdk.logging;

import java.util.Observable;
import java.util.Observer;

public final class SeltadexSdkLogger extends Observable
{
	private static SeltadexSdkLogger		mInstance				= null;
	
	/**
	 * Only builds a name string from the class's simple name; nothing is registered.
	 */
	public static String getLogger(Class<?> cls)
	{
		return "logger.com.seltadex." + cls.getSimpleName();
	}

	/**
	 * Creates the single instance lazily; synchronized so that concurrent first calls share one
	 * instance.
	 */
	public static synchronized SeltadexSdkLogger getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new SeltadexSdkLogger();
		}
		return mInstance;
	}
	
	private SeltadexSdkLogger()
	{

	}
	
	public synchronized void log(int priority, String tag, String msg)
	{
		try
		{
			setChanged();
			notifyObservers(new SeltadexSdkLogContent(priority, tag, msg));
		}
		catch(Exception e)
		{
			
		}
	}
	
	public synchronized void log(int priority, String tag, String format, Object ... args)
	{
		try
		{
			// A format string that does not match its arguments throws here, and the message is
			// dropped without notice.
			String msg = String.format(format, args);
			setChanged();
			notifyObservers(new SeltadexSdkLogContent(priority, tag, msg));
		}
		catch(Exception e)
		{
			
		}
	}
	
	public synchronized void logThrowable(int priority, String tag, Throwable e)
	{
		try
		{
			setChanged();
			notifyObservers(new SeltadexSdkLogContent(priority, tag, e));
		}
		catch(Exception ex)
		{

		}
	}

	@Override
	public void addObserver(Observer observer)
	{
		// Other Observer types are ignored without error, so only handlers receive log content.
		if(observer instanceof SeltadexSdkLogHandler)	
		{
			super.addObserver(observer);
		}
	}
}
