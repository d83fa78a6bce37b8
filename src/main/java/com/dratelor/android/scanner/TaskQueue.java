/*
 * A bounded task queue for the scan pool whose offer waits up to an hour for room instead of
 * failing at once when it is full.
 */
package com.dratelor.android.scanner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class TaskQueue extends LinkedBlockingQueue {
	final ScanExecutor executor;

	TaskQueue(ScanExecutor executor, int capacity) {
		super(capacity);
		this.executor = executor;
	}

	/**
	 * Returns false on timeout or interrupt, and restores the interrupt flag so the caller can
	 * still see it.
	 */
	public boolean offerWithTimeout(Runnable r) {
		boolean result = false;
		try {
			// should this be bounded ?
			result = offer(r, 3600, TimeUnit.SECONDS);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
		return result;
	}

	@Override
	public boolean offer(Object o) {
		return offerWithTimeout((Runnable) o);
	}
}
