/*
 * Maps one boolean in the default shared preferences to a status and a message. The key and both
 * string resource ids are fixed at construction, but the preference itself is reread on each call,
 * so changes show at once.
 */
package com.dratelor.android.checks.status;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dratelor.android.util2.Checker;

public class PreferenceCheck implements Checker {
	
	// Context
	private Context context;
	// Shared preference key
	private String preferenceKey;
	// Positive status message id
	private int goodResId;
	// Negative status message id
	private int badResId;
	
	public PreferenceCheck(Context context, String prefsKey, int goodResId, int badResId) {
		this.context = context;
		this.preferenceKey = prefsKey;
		this.goodResId = goodResId;
		this.badResId = badResId;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dratelor.android.util2.Checker#getStatus()
	 */
	@Override
	public int getStatus() {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key counts as false, so an unset preference reports 2, the same as one turned
		// off.
		return preferences.getBoolean(preferenceKey, false) ? 0 : 2;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dratelor.android.util2.Checker#getSummary()
	 */
	@Override
	public String getSummary() {
		// Calling getStatus here keeps the chosen message consistent with the value read now.
		return getStatus() == 0 ? context.getString(goodResId) : context.getString(badResId);
	}

}
