package com.dratelor.android.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dratelor.android.main.tasks.ContextTask;
import com.dratelor.android.scanner.engine.hash.HashDatabase;

/**
 * Task that loads the signature database and stores the signature count.
 * 
 */
class SignatureUpdateTask extends ContextTask {
	private final MainService service;
	
	/**
	 * Creates a new SignatureUpdateTask with specified parameters.
	 * 
	 * @param service that created the task.
	 * @param context to process the data.
	 * @param extras are associated with the command.
	 */
	SignatureUpdateTask(MainService service, Context context, Bundle extras) {
		super(context, extras);
		this.service = service;
	}
	
	/**
	 * Loads the signature database and saves its signature count.
	 * 
	 * @return always true.
	 */
	public Boolean updateSignatures() {			
		// The database is ensured before counting, so the count reflects the loaded signatures.
		HashDatabase.getInstance().ensureDatabase(context);
		final int signatureCount = HashDatabase.getInstance().getCount();
		final SharedPreferences preferences = context.getSharedPreferences("app_status", Context.MODE_PRIVATE);
		final SharedPreferences.Editor prefsEditor = preferences.edit();
		prefsEditor.putInt("signatureCountPref", signatureCount);
		
		// commit writes synchronously on the task thread; the true result tells ToolkitStarter
		// this step succeeded.
		prefsEditor.commit();
		return true;
	}
	
	/**
	 * Runs the signature update.
	 */
	@Override
	public Object call() {
		return updateSignatures();
	}
}
