/*
 * Builds one status for the monitoring settings by running six checks on the shared context,
 * OR-ing their bitmasks and then reducing the mask to a single value; getSummary returns null.
 */
package com.dratelor.android.checks;

import android.content.Context;

import com.dratelor.android.checks.status.LastScanCheck;
import com.dratelor.android.checks.status.LastUpdateCheck;
import com.dratelor.android.checks.status.PreferenceCheck;
import com.dratelor.android.checks.status.ThreatCheck;
import com.dratelor.android.util2.Checker;

/**
 * Checker for monitoring related settings.
 */
public class MonitoringSettingsChecker implements Checker
{
	private final Context context;

	public MonitoringSettingsChecker(Context context)
	{
		this.context = context;
	}
	
	@Override
	public int getStatus()
	{
		int status = 0;
		status |= new ThreatCheck(context).getStatus();
		// Each preference check gets a preference key name and two zero arguments, whose meaning
		// is set by PreferenceCheck.
		status |= new PreferenceCheck(context, "monitorEnabledPref", 0, 0).getStatus();
		status |= new PreferenceCheck(context, "autoScanPref", 0, 0).getStatus();
		status |= new PreferenceCheck(context, "autoUpdatePref", 0, 0).getStatus();
		status |= new LastScanCheck(context).getStatus();
		status |= new LastUpdateCheck(context).getStatus();
		
		// keep only the most severe status bit
		if ((status & 4) == 4)
		{
			// Example: checks returning 1, 2 and 0 give mask 3, which reduces to 2; a mask with
			// none of bits 4, 2 or 1 set, such as 0, is returned as it is.
			status = 4;
		}
		else if ((status & 2) == 2)
		{
			status = 2;
		}
		else if ((status & 1) == 1)
		{
			status = 1;
		}
		
		return status;
	}

	@Override
	public String getSummary()
	{
		return null;
	}
}
