/*
 * Runs one queued request at a time on the worker looper, holding the shared reference-counted
 * wake lock around onHandleIntent and marking the service as running meanwhile.
 */
package com.dratelor.android.util2;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that runs the requests of a worker service while holding the
 * wakelock.
 */
final class WorkerHandler extends Handler
{
	final WorkerService service;

	public WorkerHandler(WorkerService service, Looper looper)
	{
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg)
	{
		WorkerService.getWakeLock(service.getApplicationContext()).acquire();
		service.running = true;
		service.busy = false;
		service.onHandleIntent((Intent) msg.obj);
		service.running = false;
		// arg1 holds the start id, so this stops the service only if no later start has arrived.
		service.stopSelf(msg.arg1);
		WorkerService.getWakeLock(service.getApplicationContext()).release();
	}
}
