/*
 * Reports 1 when SecurityChecks says the screen lock is off, and 0 when it is on. The summary is a
 * fixed description.
 */
package com.dratelor.android.security;

import android.content.Context;
import android.provider.Settings;

import com.dratelor.android.util.SecurityChecks;
import com.dratelor.android.util2.Checker;
import com.dratelor.pro.android.R;

/**
 * Checks if the screen lock is off.
 *
 */
public final class LockScreenCheck implements Checker {
	private final Context context;
	
	public LockScreenCheck(Context context) {
		this.context = context;
	}
	
	@Override
	public int getStatus() {
		try {
			return SecurityChecks.isScreenLockOff(context) ? 1 : 0;
	    } catch (Settings.SettingNotFoundException e) {
	    		// An unreadable lock setting yields 4, a higher value than the plain lock-off
	    		// result of 1.
	    		return 4;
	    }
	}
	
	@Override
	public String getSummary() {
		return context.getString(R.string.security_lock_screen_desc);
	}
}
