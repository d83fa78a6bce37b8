package com.dratelor.android.util2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

/**
 * Simple worker service that ensures only one request is being processed at a
 * time.
 */
public abstract class WorkerService extends Service
{
	private static final String TAG = WorkerService.class.getSimpleName();
	/**
	 * One wake lock is shared by every WorkerService in the process. It is reference counted, so
	 * each acquire() must be matched by one release().
	 */
	private volatile static PowerManager.WakeLock wakeLock = null;
	protected String threadName;
	protected HandlerThread handlerThread;
	protected WorkerHandler handler;
	protected volatile boolean running;
	/**
	 * Cleared when a request starts. While it is true, checkCancelled() blocks the worker thread.
	 */
	protected volatile boolean busy;
	/**
	 * Monitor for the busy flag. Code that clears busy must notify on this object, or
	 * waitWhileBusy() never returns.
	 */
	protected Object lock = new Object();
	
	private final LocalBinder binder = new LocalBinder(this);

	public WorkerService(String threadName)
	{
		this.threadName = threadName;
		running = false;
		busy = false;
	}

	/**
	 * Synchronized so that concurrent first calls create only one wake lock. Later calls return
	 * the same instance.
	 */
	protected synchronized static final PowerManager.WakeLock getWakeLock(
	        Context applicationContext)
	{
		if (wakeLock == null)
		{
			PowerManager pm = (PowerManager) applicationContext
			        .getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
			wakeLock.setReferenceCounted(true);
		}
		return wakeLock;
	}

	/**
	 * Simple check for interruptions. When an exception is thrown that may be
	 * because of a stop request, use this method to make the exception specific
	 * to a stop request.
	 */
	protected void checkInterrupted() throws InterruptedException
	{
		// Thread.interrupted() also clears the flag, so a second call returns false unless
		// cancel() runs again.
		if (Thread.interrupted())
		{
			throw new InterruptedException("cancelled");
		}
	}

	public abstract void onHandleIntent(Intent intent);
	
	protected void waitWhileBusy() throws InterruptedException
	{
		synchronized (lock)
		{
			// Loops rather than waiting once, so a wakeup while busy is still true keeps the
			// thread waiting.
			while (busy)
			{
				lock.wait();
			}
		}
	}
	
	/**
	 * Call this from onHandleIntent at safe points. It throws if cancel() interrupted the thread,
	 * and otherwise pauses while busy.
	 */
	protected void checkCancelled() throws InterruptedException
	{
		checkInterrupted();
		waitWhileBusy();
	}
	
	public void cancel()
	{
		// Interrupts only while a request runs, so an idle handler thread is never left with a
		// stale interrupt.
		if (running)
		{
			handlerThread.interrupt();
		}
	}
	
	/**
	 * Stops the service for the given start id once the running request, if any, has ended, so
	 * that a newer start id does not end that request.
	 */
	public void stopSelfAfterRequest(final int startId)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				stopSelf(startId);
			}
		});
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		handlerThread = new HandlerThread(threadName);
		handlerThread.start();
		handler = new WorkerHandler(this, handlerThread.getLooper());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Interrupts the running request before the looper quits. Looper.quit() discards any
		// messages still queued.
		cancel();
		handlerThread.getLooper().quit();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Null intents, from a system restart, give START_NOT_STICKY. Only a real request makes
		// the service sticky.
		int result = START_NOT_STICKY;
		if (intent == null && flags == START_FLAG_RETRY)
		{
			// restarted without an intent after a retry.
			if (!running)
			{
				stopSelf();
			}
		}
		else if (intent == null)
		{
			// restarted without an intent.
			if (!running)
			{
				stopSelf();
			}
		}
		else
		{
			// we got an intent to start our service.
			intent.getAction();
			if (running)
			{
				// already processing a request; drop this one.
				stopSelfAfterRequest(startId);
			}
			else
			{
				// send a request to the request thread.
				Message message = handler.obtainMessage();
				// handleMessage passes startId to stopSelf(int), which stops the service only if
				// no newer start has arrived.
				message.arg1 = startId;
				message.obj = intent;
				handler.sendMessage(message);
			}
			result = START_STICKY;
		}
		return result;
	}
}
