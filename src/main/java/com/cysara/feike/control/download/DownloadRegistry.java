/*
 * Lazily created process-wide singleton that owns one DownloadHandler and forwards listener
 * registration to it, so all downloads share one handler and one listener set.
 */
package com.cysara.feike.control.download;

import android.content.Context;

/**
 * One per process: the handler every download reports to, and the listeners registered on it.
 */
public class DownloadRegistry
{
	private static DownloadRegistry instance;

	private final DownloadHandler handler;

	private DownloadRegistry(Context context)
	{
		// The handler toasts, so it keeps the application context, not a screen.
		handler = new DownloadHandler(context.getApplicationContext());
	}

	public static synchronized DownloadRegistry getInstance(Context context)
	{
		// Only the first caller's context is used; later calls get the same instance whatever
		// context they pass.
		if (instance == null)
		{
			instance = new DownloadRegistry(context);
		}
		return instance;
	}

	public DownloadHandler getHandler()
	{
		return handler;
	}

	public void register(DownloadListener listener)
	{
		handler.addListener(listener);
	}

	public void unregister(DownloadListener listener)
	{
		handler.removeListener(listener);
	}

	/**
	 * Drops the messages of that task still waiting in the handler, so a stopped task reports
	 * nothing more.
	 */
	public void removeTask(String downloadTaskName)
	{
		// Only pending messages with what 14 whose obj is this same String reference are removed,
		// as Handler matches obj by identity; null removes all of them.
		handler.removeMessages(14, downloadTaskName);
	}
}
