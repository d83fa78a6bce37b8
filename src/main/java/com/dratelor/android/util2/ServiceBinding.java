/*
 * Tracks a locally bound service: on connect it stores the service taken from the binder and sets
 * the bound flag, and on disconnect it clears both.
 */
package com.dratelor.android.util2;

import android.app.Service;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ServiceBinding implements ServiceConnection
{
	private Service service;
	private boolean bound = false;

	public Service getService()
	{
		return service;
	}

	public boolean isBound()
	{
		return bound;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder)
	{
		// The cast throws ClassCastException if the binder is not a LocalBinder.
		this.service = ((LocalBinder) binder).getService();
		bound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		service = null;
		bound = false;
	}
}
