package com.dratelor.android.main.tasks;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Task that MainService queues for a command; its result is the Boolean that ToolkitStarter
 * checks.
 */
public abstract class ContextTask implements Callable {
	protected final Context context;
	
	/**
	 * Extras of the command that created the task.
	 */
	protected final Bundle extras;
	
	protected ContextTask(Context context, Bundle extras) {
		this.context = context;
		this.extras = extras;
	}
}
