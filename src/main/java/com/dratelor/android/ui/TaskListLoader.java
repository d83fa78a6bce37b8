/*
 * Background loader that builds the task manager's items. An "applications" list in args takes
 * precedence. Otherwise it loads running apps, which is the default when "show_running_apps" is
 * absent, or else filtered or installed apps depending on "scanUserAppsOnlyPref". The apps are
 * sorted by label, and each becomes a detail item with package name, label and icon. Only user
 * apps are marked enabled.
 */
package com.dratelor.android.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dratelor.android.ui.utils.TaskItemFactory;
import com.dratelor.android.util.AppLabelComparator;
import com.dratelor.android.util.AppManager;
import com.dratelor.android.util2.ListLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TaskListLoader extends ListLoader {
    private Bundle args;
    private Fragment fragment;

    public TaskListLoader(Context context, Fragment fragment, Bundle args) {
        super(context);

        this.args = args;
        this.fragment = fragment;
    }

    @Override
    public List loadInBackground() {
        Context context = getContext();
        List appItems = new ArrayList();

        // The preference defaults to true, so scanAllApps defaults to false. With no
        // "applications" list and show_running_apps false, getInstalledApps is then used.
        boolean scanAllApps = !PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean("scanUserAppsOnlyPref",
                true);

        ArrayList<ApplicationInfo> apps;

        boolean runningApps = args.getBoolean("show_running_apps", true);

        if ((args != null)
                && (args.containsKey("applications"))) {
            apps = args.getParcelableArrayList("applications");
        }
        else if (runningApps) {
            apps = AppManager.getRunningApps(context, scanAllApps);
        }
        else if (scanAllApps) {
            apps = AppManager.getFilteredApps(context);
        }
        else {
            apps = AppManager.getInstalledApps(context);
        }

        // Sorts in place, so a list taken from args is itself reordered.
        Collections.sort(apps, new AppLabelComparator(context));

        // Every item builder receives the owning fragment's manager.
        FragmentManager fm = fragment.getFragmentManager();
        for (ApplicationInfo info : apps) {
            CharSequence appName = AppManager.getAppLabelText(context, info);
            Drawable appIcon = AppManager.getAppIcon(context, info);

            appItems.add(new TaskItemFactory()
                    .newDetailBuilder(context, fm)
                    .withPackageName(info.packageName)
                    .withEnabled(AppManager.isUserApp(info))
                    .setTitle(appName)
                    .setIcon(appIcon)
                    .getItem());
        }

        return appItems;
    }
}
