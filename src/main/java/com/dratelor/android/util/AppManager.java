/*
 * Static helpers that wrap PackageManager and ActivityManager to list installed and running apps,
 * read their labels, icons, APK paths and sizes, inspect per-process memory and services, and open
 * or kill an app. The installed list is cached in a shared static field that getInstalledApps and
 * getFilteredApps both reload before reading it. isUserApp is the one test for user versus system
 * apps, used by getRunningApps and, through AppFilter, by getFilteredApps. Most lookups pass flags
 * 0, so the returned ApplicationInfo carries only basic fields.
 */
package com.dratelor.android.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.util.Log;

import com.dratelor.android.util2.CollectionUtil;
import com.dratelor.android.util2.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppManager {
    private static final String TAG = AppManager.class.getSimpleName();
    /**
     * Shared cache of installed ApplicationInfo, replaced on each successful load; it starts
     * empty, so if the first load fails callers get an empty list.
     */
    private static List installedApps = new ArrayList();
    /**
     * Predicate used by getFilteredApps to keep only user apps.
     */
    private static Filter filter = new AppFilter();

    public static int getProcessPrivateDirty(Context context, int pid) {
        android.os.Debug.MemoryInfo[] memoryInfo = ((ActivityManager) context.getSystemService("activity")).getProcessMemoryInfo(new int[]{pid});
        // Exactly one pid is requested, so index 0 holds that process's memory figures.
        return memoryInfo[0].getTotalPrivateDirty();
    }

    public static int getPidForPackage(Context context, PackageInfo packageInfo) {
        for (RunningAppProcessInfo proc : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
            // A process matches only when its name equals the package name, ignoring case; a
            // process whose name adds a suffix, such as a package plus ":remote", does not match.
            if (proc.processName.equalsIgnoreCase(packageInfo.packageName)) {
                return proc.pid;
            }
        }
        // Returns 0 when no running process matches the package.
        return 0;
    }

    // Flags request activities, providers and permissions
    public static PackageInfo getDetailedPackageInfo(Context context, String packageName) throws NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES | PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
    }

    public static String getAppLabel(Context context, ApplicationInfo ai) {
        return (String) context.getPackageManager().getApplicationLabel(ai);
    }

    public static String getAppLabelFromUri(Context context, Uri uri) throws NameNotFoundException {
        // For a URI such as package:com.example.app the scheme-specific part is com.example.app,
        // which is looked up as the package name.
        return getAppLabel(context, context.getPackageManager().getApplicationInfo(uri.getSchemeSpecificPart(), 0));
    }

    public static ArrayList<ApplicationInfo> getInstalledApps(Context context) {
        loadInstalledApps(context);
        // Returns a fresh copy so callers can change their list without touching the shared cache.
        return new ArrayList(installedApps);
    }

    public static ArrayList<ApplicationInfo> getRunningApps(Context context, boolean withSystem) {
        ArrayList<ApplicationInfo> running = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        for (RunningAppProcessInfo proc : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
            try {
                // The process name is used as a package name; names that are not a package, such
                // as ones with a ":service" suffix, throw NameNotFoundException and are logged and
                // skipped.
                ApplicationInfo ai = packageManager.getApplicationInfo(proc.processName, 0);
                if (withSystem || isUserApp(ai)) {
                    running.add(ai);
                }
            } catch (NameNotFoundException e) {
                Log.d(TAG, "Error getting ai for " + proc.processName);
            }
        }
        return running;
    }

    public static boolean isUserApp(ApplicationInfo ai) {
        // Apps without FLAG_SYSTEM set count as user apps.
        return (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    public static int countRunningServices(Context context, int pid) {
        int count = 0;
        // Scans at most 1000 running services and counts those whose pid equals the given one.
        for (RunningServiceInfo info : ((ActivityManager) context.getSystemService("activity")).getRunningServices(1000)) {
            if (info.pid == pid) {
                count++;
            }
        }
        return count;
    }

    public static CharSequence getAppLabelText(Context context, ApplicationInfo ai) {
        return context.getPackageManager().getApplicationLabel(ai);
    }

    public static String getSourceDir(Context context, String packageName) throws NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
    }

    public static ArrayList<ApplicationInfo> getFilteredApps(Context context) {
        loadInstalledApps(context);
        // Filters the freshly loaded cache through AppFilter, so the result holds only apps
        // without FLAG_SYSTEM.
        return (ArrayList) CollectionUtil.filter(installedApps, filter);
    }

    public static long getApkSize(Context ctx, String packageName) {
        long size = 0;
        try {
            // File.length gives the APK size in bytes; an unknown package returns the 0 held in
            // size.
            return new File(getSourceDir(ctx, packageName)).length();
        } catch (NameNotFoundException e) {
            return size;
        }
    }

    public static Drawable getAppIcon(Context context, ApplicationInfo ai) {
        return context.getPackageManager().getApplicationIcon(ai);
    }

    // GET_META_DATA requests meta-data; on failure the previous list is kept
    private static void loadInstalledApps(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            // Replaces the cache only if both the call and the cast to ArrayList succeed.
            installedApps = (ArrayList) manager.getInstalledApplications(PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }
    }

    public static ApplicationInfo getApplicationInfo(Context context, String packageName) throws NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, 0);
    }

    public static void killBackgroundProcess(Context ctx, String packageName) {
        // killBackgroundProcesses exists from API level 8 (FROYO); on older devices the call is
        // skipped and nothing happens.
        if (VERSION.SDK_INT >= VERSION_CODES.FROYO) {
            ((ActivityManager) ctx.getSystemService("activity")).killBackgroundProcesses(packageName);
        }
    }

    public static void openAppSettings(Context ctx, String packageName) {
        Intent intent = new Intent();
        int sdkVersion = VERSION.SDK_INT;
        // From API level 9 the public app-details settings action is used, taking a package: URI.
        if (sdkVersion >= VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
        } else {
            // Older releases open the InstalledAppDetails screen directly, and the extra key for
            // the package name differs: "pkg" on API 8, the longer name below that.
            String pkg = sdkVersion == VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName";
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(pkg, packageName);
        }
        ctx.startActivity(intent);
    }
}
