/*
 * Orders ApplicationInfo objects alphabetically by display label, ignoring case, using the Context
 * given at construction to look the labels up.
 */
package com.dratelor.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Comparator;

public class AppLabelComparator implements Comparator {
    private Context context;

    public AppLabelComparator(Context context) {
        this.context = context;
    }

    public int compareByLabel(ApplicationInfo lhsInfo, ApplicationInfo rhsInfo) {
        // Labels are looked up again on every comparison and never cached, so a sort repeats the
        // lookups for each comparison it makes.
        return AppManager.getAppLabel(this.context, lhsInfo).compareToIgnoreCase(AppManager.getAppLabel(this.context, rhsInfo));
    }

    @Override
    public int compare(Object lhsObj, Object rhsObj) {
        return compareByLabel((ApplicationInfo) lhsObj, (ApplicationInfo) rhsObj);
    }
}
