/*
 * Filter that accepts only user apps, meaning ApplicationInfo objects without FLAG_SYSTEM, as
 * AppManager.isUserApp decides.
 */
package com.dratelor.android.util;

import android.content.pm.ApplicationInfo;

import com.dratelor.android.util2.Filter;

final class AppFilter implements Filter {
    public boolean isUserApp(ApplicationInfo ai) {
        return AppManager.isUserApp(ai);
    }

    @Override
    public boolean accept(Object obj) {
        // Every object passed must be an ApplicationInfo, or the cast throws ClassCastException.
        return isUserApp((ApplicationInfo) obj);
    }
}
