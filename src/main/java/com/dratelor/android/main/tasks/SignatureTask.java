package com.dratelor.android.main.tasks;

import android.content.Context;
import android.os.Bundle;

import com.dratelor.android.scanner.engine.hash.HashDatabase;

/**
 * Task that makes sure the signature database is loaded before the toolkit response is handled,
 * as an AUTO start of the service does not load it.
 */
public class SignatureTask extends ContextTask {
	public SignatureTask(Context context, Bundle extras) {
		super(context, extras);
	}
	
	@Override
	public Object call() {
		return Boolean.valueOf(HashDatabase.getInstance().ensureDatabase(context));
	}
}
