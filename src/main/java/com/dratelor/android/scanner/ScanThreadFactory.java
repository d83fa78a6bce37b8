/*
 * Creates the scan pool's threads at minimum priority and names them in creation order: "scanner
 * thread #1", "#2" and so on.
 */
package com.dratelor.android.scanner;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class ScanThreadFactory implements ThreadFactory {
	final ScanExecutor executor;

	private final AtomicInteger counter;

	ScanThreadFactory(ScanExecutor executor) {
		this.executor = executor;
		this.counter = new AtomicInteger(1);
	}

	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r, "scanner thread #"
				+ this.counter.getAndIncrement());
		thread.setPriority(Thread.MIN_PRIORITY);
		return thread;
	}
}
