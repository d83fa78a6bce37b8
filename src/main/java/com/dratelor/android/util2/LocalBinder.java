package com.dratelor.android.util2;

import android.app.Service;
import android.os.Binder;

/**
 * Binder that hands the bound service to local clients.
 */
public class LocalBinder extends Binder
{
	/**
	 * Works only in the same process, because clients cast the IBinder back to this class.
	 */
	Service service;

	public LocalBinder(Service service)
	{
		this.service = service;
	}

	public Service getService()
	{
		return service;
	}
}
