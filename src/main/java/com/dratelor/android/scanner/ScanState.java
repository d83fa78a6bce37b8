package com.dratelor.android.scanner;

import android.content.Context;

import com.dratelor.pro.android.R;

/**
 * The state of the Scanner service. Every state should have a message. State
 * message will be show to the user.
 * 
 */

public enum ScanState {

	/**
	 * The service is about to get started
	 */
	STARTING(R.string.scanning_starting),

	/**
	 * Scanning application
	 */
	SCANNING_APPS(R.string.scanning_applications),

	/**
	 * Scanning SDCard files
	 */
	SCANNING_SD(R.string.scanning_sdcard),

	/**
	 * The scan is being wrapped up
	 */
	FINISHING(R.string.scanning_finishing),

	/**
	 * The scan was interrupted before it completed
	 */
	CANCELLED(R.string.scanning_cancelled),

	/**
	 * The scan completed
	 */

	FINISHED(R.string.scanning_finished);

	// string resource of the label
	private final int labelId;

	/**
	 * labelId is a string resource id, looked up only in getLabel.
	 */
	ScanState(int labelId) {
		this.labelId = labelId;

	}

	/**
	 * Returns the String to be used in the User interface
	 */
	public String getLabel(Context context) {
		// Resolved through the given context at call time, so the label follows that context's
		// resources.
		return context.getString(this.labelId);
	}
}
