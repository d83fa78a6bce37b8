/*
 * Reports whether updates ran within the last three days. It reads "lastUpdateDatePref" from the
 * private "app_status" preferences on every call and derives the summary from the same status.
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

public final class LastUpdateCheck implements Checker {
	private final Context context;
	public LastUpdateCheck(Context context) {
		this.context = context;
	}

	@Override
	public int getStatus() {
		final SharedPreferences preferences = context.getSharedPreferences("app_status", Context.MODE_PRIVATE);
		final long lastUpdateTime = preferences.getLong("lastUpdateDatePref", 0L);
		final long currentTime = System.currentTimeMillis();
		 
		// An absent timestamp defaults to 0, so the gap is the whole epoch time and the result is
		// 2. For example, an update 72 hours ago exactly equals the threshold and still gives 0.
		return currentTime - lastUpdateTime > (DateUtils.DAY_IN_MILLIS * 3) ? 2 : 0;
	}

	@Override
	public String getSummary() {
		final SharedPreferences preferences = context.getSharedPreferences("app_status", Context.MODE_PRIVATE);
		final long updateTimestamp = preferences.getLong("lastUpdateDatePref", 0L);
		final String formattedTimestamp = FormatUtils.formatTimestamp(context, updateTimestamp);
		final Resources resources = context.getResources();  
		// The good message receives the formatted date under the "updateDate" placeholder. The bad
		// message takes no arguments.
		return getStatus() == 0 ? TextFormat.getString(resources, R.string.status_lastupdate_good, "updateDate", formattedTimestamp) : resources.getString(R.string.status_lastupdate_bad);
	}
}
