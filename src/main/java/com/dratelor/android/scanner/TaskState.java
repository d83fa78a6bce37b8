/*
 * Tracks a ScanFuture's lifecycle: pending, then running, then finished.
 */
package com.dratelor.android.scanner;

public enum TaskState {
	PENDING,
	RUNNING,
	FINISHED
}
