/*
 * Runs a ScanTask and, when it ends, posts its result Bundle to the handler as message 1. It
 * records pending, running and finished in a volatile field.
 */
package com.dratelor.android.scanner;

import android.os.Bundle;
import android.os.Handler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class ScanFuture extends FutureTask {

	private final ScanTask task;
	private final Handler handler;

	
	private volatile TaskState state = TaskState.PENDING;

	private static final String TAG = ScanFuture.class.getSimpleName();

	ScanFuture(ScanTask task, Handler handler) {
		super(task);

		this.handler = handler;
		this.task = task;
	}

	protected void done() {

		Bundle result;

		// If the task threw or the wait was interrupted, the task's extras are sent with code
		// ERROR, so ResultHandler still marks the path processed.
		try {

			result = (Bundle) get();

		} catch (InterruptedException ex) {

			result = task.getExtras();
			result.putInt("code", ScanResult.ERROR.ordinal());

		} catch (ExecutionException ex) {

			result = task.getExtras();
			result.putInt("code", ScanResult.ERROR.ordinal());

		} finally {

			state = TaskState.FINISHED;
		}

		handler.obtainMessage(1, result).sendToTarget();

	}

	@Override
	public void run() {
		this.state = TaskState.RUNNING;
		super.run();
	}

}
