/*
 * Reports 4 when installs from unknown sources are allowed and 0 when they are not. The summary is
 * a fixed description string.
 */
package com.dratelor.android.security;

import android.content.Context;
import android.provider.Settings;

import com.dratelor.android.util.SecurityChecks;
import com.dratelor.android.util2.Checker;
import com.dratelor.pro.android.R;

/**
 * Checks if installs from unknown sources are allowed.
 *
 */
public final class UnknownSourcesCheck implements Checker {
	private Context context;
	
	public UnknownSourcesCheck(Context context) {
		this.context = context;
	}
	
	@Override
	public int getStatus() {
		try {
			return SecurityChecks.isNonMarketInstallAllowed(context) ? 4 : 0;
		} catch (Settings.SettingNotFoundException e) {
			// A missing setting is treated exactly like unknown sources being allowed, so both
			// give 4.
			return 4;
		}
	}
	
	@Override
	public String getSummary() {
		return context.getString(R.string.security_unknown_sources_desc);
	}
}
