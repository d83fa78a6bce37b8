/*
 * Runs after the service's queued tasks and gates further work on their results, since runTasks
 * submits it last to the same single-thread executor.
 */
package com.dratelor.android.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dratelor.pro.android.R;

import java.util.Iterator;
import java.util.concurrent.Future;

class ToolkitStarter implements Runnable {
	private final MainService service;
	private final Intent intent;
	private final Context context;
	
	private final Bundle extras;
	
	ToolkitStarter(MainService service, Intent intent, Context context, Bundle extras) {
		this.service = service;
		this.intent = intent;
		this.context = context;
		this.extras = extras;
	}

	@Override
	public void run() {
		// Wait for all pending tasks before handling the toolkit response.
		for (Iterator it = service.pendingFutures.iterator(); it.hasNext(); ) {
			try {
				// get blocks until each task finishes. A false result stops the service with the
				// init-failure message. So does any thrown exception, including a
				// ClassCastException from a non-Boolean result.
				if (!((Boolean) ((Future) it.next()).get())) {
					service.showResourceMessage(R.string.msg_init_failed, true);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				service.showResourceMessage(R.string.msg_init_failed, true);
				return;
			}
		}
			
		// Only TOOLKIT commands go on to handleToolkitResponse. Other actions end here once every
		// future has succeeded.
		if ("dratelor.intent.action.TOOLKIT".equals(intent.getAction())) {			
			service.handleToolkitResponse(context, extras);
		}
	}
}
