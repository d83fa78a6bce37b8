package com.dratelor.android.util2;

/**
 * Interface used to identify potential issues with settings.
 */
public interface Checker
{
	/**
	 * Gets the status.
	 * 
	 * @return status bitmask.
	 */
	int getStatus();

	/**
	 * Gets a short summary text describing the changes available.
	 */
	String getSummary();
}
