/*
 * Shows the details of one installed package: a header with its label, version and icon, and two
 * tabs. The info tab shows APK size, CPU use, memory and the count of running services. The
 * privacy tab lists the requested permissions in sorted order. onCreate looks up the PackageInfo
 * from the "package_name" argument, and onCreateView builds every view from it. The process rows
 * depend on the package's pid, and they are recomputed on resume and after forceStop. The kill
 * menu entry opens a dialog that targets this fragment.
 */
package com.dratelor.android.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dratelor.android.ui.utils.ListItemAdapter;
import com.dratelor.android.ui.utils.PrivacyLevelItem;
import com.dratelor.android.util.AppManager;
import com.dratelor.android.util.CpuUsage;
import com.dratelor.android.util2.TextFormat;
import com.dratelor.pro.android.R;

import java.util.Arrays;

/**
 * Shows app details.
 */
public class AppDetailFragment extends MenuListFragment {
    private static final String TAG = AppDetailFragment.class
            .getSimpleName();

    /**
     * Set in onCreate. It stays null if the "package_name" argument is missing or the lookup
     * fails, and onCreateView then returns no view.
     */
    private PackageInfo packageInfo;

    /**
     * Inflates the tab_indicator layout as a TextView without attaching it to the tab widget,
     * because the TabHost attaches it itself. The label is a string resource id, not literal text.
     */
    private View createTabIndicator(LayoutInflater layoutInflater,
            ViewGroup container, int text) {
        TextView view = (TextView) layoutInflater.inflate(
                R.layout.tab_indicator, container, false);
        view.setText(text);
        return view;
    }

    private void populateTabs(Context context, LayoutInflater inflater,
            View appView, PackageInfo packageInfo) {
        final TabHost tabHost = (TabHost) appView
                .findViewById(android.R.id.tabhost);
        TabWidget tabWidget = (TabWidget) appView.findViewById(android.R.id.tabs);
        // A TabHost found inside a layout needs setup() before addTab. Otherwise addTab fails
        // because the host has not yet bound its widget and content frame.
        tabHost.setup();

        tabHost.addTab(tabHost.newTabSpec("info").setIndicator(
                createTabIndicator(inflater, tabWidget, R.string.app_detail_info)).setContent(R.id.tab_app_info));

        // A pid of 0 means the package has no running process. Every process-based row below then
        // passes null, which setDetailRow shows as the not-running text.
        int pid = AppManager.getPidForPackage(context, packageInfo);
        // Uses integer division by 1024 before the value goes into the "size" placeholder. For
        // example, 1,500,000 becomes 1464.
        String size = TextFormat.getString(context, R.string.app_detail_size_text, "size", AppManager.getApkSize(context, packageInfo.packageName) / 1024);
        String memorySize = (pid != 0) ? TextFormat.getString(context, R.string.app_detail_memory_text, "memory", AppManager.getProcessPrivateDirty(context, pid) / 1024) : null;

        setDetailRow(appView, R.id.appdetail_size, R.string.app_detail_size,
                size);
        setDetailRow(
                appView,
                R.id.appdetail_cpu,
                R.string.app_detail_cpu,
                pid != 0 ? String
                        .valueOf(CpuUsage.getProcessCpuUsage(pid)) : null);
        setDetailRow(appView, R.id.appdetail_memory, R.string.app_detail_memory,
                memorySize);
        setDetailRow(
                appView,
                R.id.appdetail_services,
                R.string.app_detail_services,
                pid != 0 ? String.valueOf(AppManager.countRunningServices(context, pid))
                        : null);

        tabHost.addTab(tabHost.newTabSpec("permissions").setIndicator(
                createTabIndicator(inflater, tabWidget,
                        R.string.app_detail_privacy)).setContent(
                R.id.tab_app_privacy));

        // The permissions tab shows the fragment's own list. The adapter is installed only when
        // the package requests at least one permission.
        ListItemAdapter adapter = new ListItemAdapter(
                context);
        String[] permissions = packageInfo.requestedPermissions;
        if (permissions != null) {
            // Sorts the PackageInfo's own array in place, in case-sensitive natural String order,
            // so the list appears alphabetical.
            Arrays.sort(permissions);
            for (String permission : permissions) {
                adapter.addItem(
                        new PrivacyLevelItem(permission));
            }
            setListAdapter(adapter);
        }
    }

    /**
     * Fills the name and value of one row inside appView. A text of -1 keeps the existing label,
     * which lets refreshDetails update only the values. A null value shows the not-running string
     * instead.
     */
    private void setDetailRow(View appView, int row, int text, String value) {
        View rowView = appView.findViewById(row);
        if (text != -1) {
            ((TextView) rowView.findViewById(R.id.name)).setText(text);
        }
        if (value != null) {
            ((TextView) rowView.findViewById(R.id.value)).setText(value);
        } else {
            ((TextView) rowView.findViewById(R.id.value)).setText(R.string.app_detail_not_running);
        }
    }

    /**
     * Kills the package's background processes and then re-reads the process rows. It does nothing
     * when the fragment is detached or its activity is finishing, because both steps need a live
     * activity.
     */
    final void forceStop() {
        FragmentActivity activity = getActivity();
        if (activity != null && !getActivity().isFinishing()) {
            AppManager.killBackgroundProcess(activity, packageInfo.packageName);
            refreshDetails();
        }
    }

    /**
     * Recomputes the pid and the CPU, memory and services values, passing -1 so the labels stay
     * untouched. It needs getView() to be non-null, so it must run only after onCreateView has
     * produced a view.
     */
    private void refreshDetails() {
        FragmentActivity activity = getActivity();
        int pid = AppManager.getPidForPackage(activity, packageInfo);
        setDetailRow(getView(), R.id.appdetail_cpu, -1,
                pid != 0 ? String.valueOf(CpuUsage.getProcessCpuUsage(pid)) : null);
        setDetailRow(getView(), R.id.appdetail_memory, -1, (pid != 0) ? TextFormat.getString(activity,
                R.string.app_detail_memory_text, "memory", AppManager.getProcessPrivateDirty(activity, pid) / 1024) : null);
        setDetailRow(getView(), R.id.appdetail_services, -1,
                pid != 0 ? String.valueOf(AppManager.countRunningServices(activity, pid)) : null);
    }

    @Override
    public Screen getScreen() {
        return Screen.APP_DETAILS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets appdetail_menu, with its settings and kill entries, be inflated into the options
        // menu.
        setHasOptionsMenu(true);

        // Expects arguments to be present. If the key is absent, packageInfo stays null and the
        // fragment shows nothing.
        if (getArguments().containsKey("package_name")) {
            try {
                String name = getArguments().getString("package_name");
                packageInfo = AppManager.getDetailedPackageInfo(
                        getActivity(), name);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package no longer exists, the hosting activity is finished and
                // packageInfo stays null.
                Log.e(TAG, "Package name not found");
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.appdetail_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_appdetails, null);

        FragmentActivity activity = getActivity();

        // Without a package there is nothing to show, so the fragment gets no view at all.
        if (packageInfo == null) {
            root = null;
        } else {
            ApplicationInfo app = packageInfo.applicationInfo;
            CharSequence appName = AppManager.getAppLabelText(activity, app);
            String versionName = packageInfo.versionName;
            Drawable icon = AppManager.getAppIcon(activity, app);

            ((TextView) root.findViewById(R.id.name)).setText(appName);

            ((TextView) root.findViewById(R.id.version)).setText(versionName);

            ((ImageView) root.findViewById(R.id.icon)).setImageDrawable(icon);

            populateTabs(activity, inflater, root, packageInfo);
        }

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.menu_properties:
                result = true;
                // Opens the system settings screen for this package.
                AppManager.openAppSettings(getActivity(), packageInfo.packageName);
                break;
            case R.id.menu_kill:
                result = true;
                // The dialog gets this fragment as its target, with request code 0, so it can
                // reach back through getTargetFragment.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                DialogFragment newFragment = new KillAppDialogFragment();
                newFragment.setTargetFragment(this, 0);
                newFragment.show(ft, "kill");

                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Works only as an existence check. If the package was removed while the screen was
        // paused, the activity is finished.
        try {
            AppManager.getDetailedPackageInfo(getActivity(), packageInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            getActivity().finish();
        }

        // Process state may have changed while paused, so the CPU, memory and service values are
        // read again.
        refreshDetails();
    }
}
