package com.dratelor.android.main.providers;

/**
 * Told by MalwareObserver when the malware entries change.
 */
public interface ChangeListener {
	void onChanged(boolean selfChange);
}
