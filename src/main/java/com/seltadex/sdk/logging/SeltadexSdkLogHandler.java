/*
 * Base for log outputs registered with SeltadexSdkLogger: update receives each
 * SeltadexSdkLogContent, drops entries below the threshold and passes the rest to log. The
 * threshold defaults to Log.VERBOSE and is held in an AtomicInteger, so it can be changed from
 * another thread while logging runs.
 */
package com.seltadex.sdk.logging;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SeltadexSdkLogHandler implements Observer
{
	private AtomicInteger logPriority = new AtomicInteger(Log.VERBOSE);

	public int getLogPriority()
	{
		return logPriority.get();
	}

	public void setLogPriority(int logPriority)
	{
		this.logPriority.set(logPriority);
	}

	@Override
	public void update(Observable observable, Object data)
	{
		try
		{
			if (data instanceof SeltadexSdkLogContent)
			{
				SeltadexSdkLogContent content = (SeltadexSdkLogContent) data;
				if (content.getPriority() >= getLogPriority())
				{
					log(content);
				}
			}
		}
		catch (Exception e)
		{
			// Exceptions thrown by a subclass's log are printed here instead of reaching the
			// logger's notify loop.
			e.printStackTrace();
		}
	}

	public abstract void log(SeltadexSdkLogContent data);
}
