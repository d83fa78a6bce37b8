/*
 * Reports a combined status by OR-ing checker results; getStatus includes only
 * MonitoringSettingsChecker, so it returns that checker's value unchanged, and getSummary returns
 * null.
 */
package com.dratelor.android.checks;

import android.content.Context;

import com.dratelor.android.util2.Checker;

/**
 * Checks all users settings for problems.
 */
public final class AggregateChecker implements Checker
{
	private final Context context;

	public AggregateChecker(Context context)
	{
		this.context = context;
	}
	
	@Override
	public int getStatus()
	{
		int status = 0;
		status |= new MonitoringSettingsChecker(context).getStatus();
		return status;
	}

	@Override
	public String getSummary()
	{
		return null;
	}

}
