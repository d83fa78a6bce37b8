/*
 * Broadcasts the service's progress, then reposts itself on the result handler every 500 ms until
 * its callbacks are removed.
 */
package com.dratelor.android.scanner;

class ProgressTicker implements Runnable {
	final ScannerService service;

	ProgressTicker(ScannerService service) {
		this.service = service;
	}

	public void run() {
		service.broadcastProgress(service.state);
		service.resultHandler.postDelayed(this, 500L);

	}
}
