package com.dratelor.android.scanner;

/**
 * Result codes of a scan, stored by ordinal under "code" in the result
 * {@code Bundle} that is sent to the {@code ResultHandler}.
 */
public enum ScanResult {

	/**
	 * Codes travel as ordinals, so reordering these constants changes results.
	 */
	ERROR, REJECTED,
	/**
	 * No threat was found
	 */
	CLEAN,

	/**
	 * A threat was found
	 */
	INFECTED

}
