/*
 * Binder that only holds the DownloadService it was made with and returns it, so clients bound in
 * the same process call the service directly.
 */
package com.cysara.feike.control.download;

import android.os.Binder;

/**
 * Handed to the bound clients, which take the service from it.
 */
public class DownloadBinder extends Binder
{
	private final DownloadService service;

	DownloadBinder(DownloadService service)
	{
		this.service = service;
	}

	public DownloadService getService()
	{
		return service;
	}
}
