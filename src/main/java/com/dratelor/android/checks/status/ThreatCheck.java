/*
 * Reports status 4 whenever the detection provider holds at least one entry, and 0 when it is
 * empty.
 */
package com.dratelor.android.checks.status;

import android.content.Context;

import com.dratelor.android.main.providers.ProviderEntries;
import com.dratelor.android.util2.Checker;

public final class ThreatCheck implements Checker {
	private final Context context;
	
	public ThreatCheck(Context context) {
		this.context = context;
	}

	@Override
	public int getStatus() {
		return ProviderEntries.countEntries(context) > 0 ? 4 : 0;
	}
	
	@Override
	public String getSummary() {
		// No summary text is given, so callers receive null.
		return null;
	}
	
}
