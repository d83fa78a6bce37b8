/*
 * Wraps each ScanTask in a ScanFuture that reports to the handler passed to start, and runs it on
 * a pool of one to four threads fed by a four-slot TaskQueue. start must run before submit because
 * it builds the pool. shutdown refuses new tasks, waits up to 20 seconds for queued ones, then
 * interrupts any still running.
 */
package com.dratelor.android.scanner;

import android.os.Handler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScanExecutor {

	private Handler resultHandler;
	private ThreadPoolExecutor executor;
	private BlockingQueue queue;
	private ThreadFactory threadFactory;

	public ScanFuture submit(ScanTask task) {
		ScanFuture future = new ScanFuture(task, resultHandler);
		executor.execute(future);
		return future;

	}

	public void shutdown() {
		executor.shutdown();

		// Wait for all tasks to finish
		try {
			executor.awaitTermination(20, TimeUnit.SECONDS);
		} catch (InterruptedException e) {

		}

		// tell the executor to stop all the running threads.
		if (!this.executor.isTerminated())
			this.executor.shutdownNow();
	}

	public void start(Handler handler) {
		this.queue = new TaskQueue(this,4);
		this.threadFactory = new ScanThreadFactory(this);
		// Threads beyond the single core thread exit after 10 idle seconds.
		this.executor = new ThreadPoolExecutor(1,4,10,TimeUnit.SECONDS,this.queue,this.threadFactory);
		this.resultHandler = handler;
	}
}
