package com.dratelor.android.main.tasks;

import android.content.Context;
import android.os.Bundle;

import com.toolkit.lib.core.state.ItemProvider;

/**
 * Task that checks the toolkit's state: an app the toolkit has disabled gets no toolkit response
 * handled.
 */
public class ToolkitTask extends ContextTask {
	public ToolkitTask(Context context, Bundle extras) {
		super(context, extras);
	}
	
	@Override
	public Object call() {
		// The same test as DisabledCheckFragment's: -1 means the toolkit holds no state.
		return Boolean.valueOf(ItemProvider.getTimestamp(context) == -1 || !ItemProvider.isDisabled(context));
	}
}
