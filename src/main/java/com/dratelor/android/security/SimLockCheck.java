package com.dratelor.android.security;

import android.content.Context;

import com.dratelor.android.util.SecurityChecks;
import com.dratelor.android.util2.Checker;
import com.dratelor.pro.android.R;

import java.lang.reflect.InvocationTargetException;

/**
 * Checks whether the SIM lock state can be read.
 *
 */
public final class SimLockCheck implements Checker {
	private Context context;
	
	public SimLockCheck(Context context) {
		this.context = context;
	}
	
	@Override
	public int getStatus() {
		// Status depends only on whether the call completes: 0 if it returns, 4 if any listed
		// reflection exception is thrown.
		try {
			SecurityChecks.isSimPinDisabled(context);
			return 0;
		} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException e) {
			return 4;
		}
	}
	
	@Override
	public String getSummary() {
		return context.getString(R.string.security_lock_sim_desc);
	}
}
