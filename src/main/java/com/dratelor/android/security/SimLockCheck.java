package com.dratelor.android.security;

import android.content.Context;

import com.dratelor.android.util.SecurityChecks;
import com.dratelor.android.util2.Checker;
import com.dratelor.pro.android.R;

import java.lang.reflect.InvocationTargetException;

/**
 * Checks if the SIM PIN is disabled.
 *
 */
public final class SimLockCheck implements Checker {
	private Context context;
	
	public SimLockCheck(Context context) {
		this.context = context;
	}
	
	@Override
	public int getStatus() {
		// 1 if the SIM PIN is disabled, else 0; 4 if any listed reflection exception is thrown.
		try {
			return SecurityChecks.isSimPinDisabled(context) ? 1 : 0;
		} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException e) {
			return 4;
		}
	}
	
	@Override
	public String getSummary() {
		return context.getString(R.string.security_lock_sim_desc);
	}
}
