package com.dratelor.android.main.tasks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

/**
 * Alternative check task that this build never selects; it runs the license check.
 */
public class ZirconiaTask extends LicenseTask {
	public ZirconiaTask(Context context, Bundle extras, Handler handler) {
		super(context, extras, handler);
	}
}
