package com.dratelor.android.scanner;

import android.os.Bundle;

import com.dratelor.android.scanner.engine.FileScanner;

import java.util.concurrent.Callable;

/**
 * A unit of scanning: scans a single path and reports the result in its
 * extras {@code Bundle}.
 */

public final class ScanTask implements Callable {
	/**
	 * The path that this task scans: a file path or the source path of a
	 * package. It is also stored in the extras under "path".
	 */
	protected String path;

	/**
	 * Parcelable instance of Extra information
	 */
	protected Bundle extras;

	/**
	 * The extras are changed in place with "path", then "code" and "threat", so each task needs
	 * its own Bundle.
	 */
	public ScanTask(String path, Bundle extras) {
		this.path = path;
		this.extras = extras;
		// put the path of the message to the extras Bundle
		this.extras.putString("path", path);
	}

	/**
	 * We return the {@code Bundle} extra so we can use the {@code this.extras
	 * variable} in other classes
	 */
	public Bundle getExtras() {
		return this.extras;
	}

	public Bundle scanPath(String path) {
		// scan the file, deeply if requested
		String malware = FileScanner.scanFile(path,
				this.extras.getBoolean("scan_deep", false));

		// Null from FileScanner means no threat. Otherwise the returned string is stored as the
		// threat name. "scan_deep" in extras selects a deep scan.
		if (malware == null) {
			this.extras.putInt("code", ScanResult.CLEAN.ordinal());
		} else {// INFECTED
			this.extras.putInt("code", ScanResult.INFECTED.ordinal());
			this.extras.putString("threat", malware);
		}

		return this.extras;
	}

	public Bundle scan() {
		return this.scanPath(this.path);
	}

	@Override
	public Object call() {
		return this.scan();
	}

}
