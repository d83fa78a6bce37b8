/*
 * Reports status 1 when SecurityChecks finds the device storage unencrypted, and 0 otherwise. The
 * summary is one fixed description string whatever the status.
 */
package com.dratelor.android.security;

import android.content.Context;

import com.dratelor.android.util.SecurityChecks;
import com.dratelor.android.util2.Checker;
import com.dratelor.pro.android.R;

/**
 * Checks whether the device storage is left unencrypted.
 *
 */
public final class EncryptionCheck implements Checker {
	private final Context context;
	
	public EncryptionCheck(Context context) {
		this.context = context;
	}
	
	@Override
	public int getStatus() {
		return SecurityChecks.isStorageNotEncrypted(context) ? 1 : 0;
	}
	
	@Override
	public String getSummary() {
		return context.getString(R.string.security_encrypted_desc);
	}
}
