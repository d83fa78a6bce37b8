/*
 * Starts MainService with the MAIN action after boot, or after this app's own package is replaced.
 * The "startOnBootPref" switch can disable this and defaults to on.
 */
package com.dratelor.android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Inicializa el servicio cuando el sistema arranca.
 *
 */
public class StartReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("startOnBootPref", true)) {
			final String action = intent.getAction();
			
			if (Intent.ACTION_BOOT_COMPLETED.equals(action)
					|| (Intent.ACTION_PACKAGE_REPLACED.equals(action) && intent.getDataString().contains(context.getPackageName()))) {
				final Intent service = new Intent(context, MainService.class);
				service.setAction("dratelor.intent.action.MAIN");
				context.startService(service);
			}
		}
	}
}
