/*
 * Reports 4 when USB debugging (ADB) is on and 0 otherwise, returning a fixed description as its
 * summary.
 */
package com.dratelor.android.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import com.dratelor.android.util.SecurityChecks;
import com.dratelor.android.util2.Checker;
import com.dratelor.pro.android.R;

/**
 * Checks if the phone's USB debugging is enabled.
 *
 */
public final class UsbDebuggingCheck implements Checker {
	private Context context;
	
	public UsbDebuggingCheck(Context context) {
		this.context = context;
	}
	
	@Override
	public int getStatus() {
		try {
		    final boolean appDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		    // ADB counts only when this app is not a debuggable build. With FLAG_DEBUGGABLE set,
		    // ADB on still gives 0.
		    return SecurityChecks.isAdbEnabled(context) && !appDebuggable ? 4 : 0;
	    } catch (Settings.SettingNotFoundException e) {
	    	// If the ADB setting cannot be read, the check reports 4, as if debugging were on.
	    	return 4;
	    }
	}
	
	@Override
	public String getSummary() {
		return context.getString(R.string.security_usb_debugging_desc);
	}
}
