/*
 * Reports whether a scan has been recorded in the last seven days. Both methods reread the
 * "lastScanDatePref" timestamp from the private "app_status" preferences on every call, and
 * getSummary defers to getStatus so the text always matches the status.
 */
package com.dratelor.android.checks.status;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.format.DateUtils;

import com.dratelor.android.util.FormatUtils;
import com.dratelor.android.util2.Checker;
import com.dratelor.android.util2.TextFormat;
import com.dratelor.pro.android.R;

public final class LastScanCheck implements Checker {
	private final Context context;
	
	public LastScanCheck(Context context) {
		this.context = context;
	}
	
	@Override
	public int getStatus() {
		final SharedPreferences preferences = context.getSharedPreferences("app_status", Context.MODE_PRIVATE);
		final long lastScanTime = preferences.getLong("lastScanDatePref", 0L);
		final long currentTime = System.currentTimeMillis();
		
		// A missing timestamp reads as 0, so a device that has never scanned reports 2. The
		// comparison is strict: a gap of exactly 7 × 86,400,000 ms still gives 0, and one
		// millisecond more gives 2.
		return currentTime - lastScanTime > (DateUtils.DAY_IN_MILLIS * 7) ? 2 : 0;
	}
	
	@Override
	public String getSummary() {
		final SharedPreferences preferences = context.getSharedPreferences("app_status", Context.MODE_PRIVATE);
		final long scanTimestamp = preferences.getLong("lastScanDatePref", 0L);
		final String formattedTimestamp = FormatUtils.formatTimestamp(context, scanTimestamp);
		final Resources resources = context.getResources();	
		// Only status 0 puts the formatted date into the good message under "scanDate". Any other
		// status returns the fixed bad message and ignores the date.
		return getStatus() == 0 ? TextFormat.getString(resources, R.string.status_lastscan_good, "scanDate", formattedTimestamp) : resources.getString(R.string.status_lastscan_bad);
	}
}
