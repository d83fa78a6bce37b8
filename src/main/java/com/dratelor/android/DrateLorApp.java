package com.dratelor.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The application; gives the version that the manifest declares.
 */
public class DrateLorApp extends Application {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The manifest's versionName, e.g. "1.0".
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * The manifest's versionCode, as text.
     */
    public static String getAppVersion(Context context) {
        return String.valueOf(getPackageInfo(context).versionCode);
    }
}
