/*
 * Status dashboard built as a fixed list of seven items. Six status rows are each backed by a
 * check: threats, three preference switches, last scan and last update. A log entry opens the log
 * screen. The adapter both supplies the rows and handles item clicks. On resume the list is
 * invalidated, an update-state receiver is registered until pause, and the header text switches to
 * the OK wording when the aggregate checker reports status 0.
 */
package com.dratelor.android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratelor.android.checks.AggregateChecker;
import com.dratelor.android.checks.status.LastScanCheck;
import com.dratelor.android.checks.status.LastUpdateCheck;
import com.dratelor.android.checks.status.PreferenceCheck;
import com.dratelor.android.checks.status.ThreatCheck;
import com.dratelor.android.ui.utils.GeneralListItem;
import com.dratelor.android.ui.utils.ListItemAdapter;
import com.dratelor.android.ui.utils.StatusItem;
import com.dratelor.pro.android.R;

/**
 * Status fragment.
 */
public class StatusFragment extends MenuListFragment {
    private static final String TAG = StatusFragment.class.getSimpleName();

    /**
     * Created along with the fragment. It is registered in onResume and unregistered in onPause,
     * so it only receives broadcasts while the fragment is in the foreground and the two calls
     * stay paired.
     */
    UpdateStateReceiver updateStateReceiver = new UpdateStateReceiver(this);

    @Override
    public Screen getScreen() {
        return Screen.STATUS;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The list is built here because it needs both the activity and the list view, and the
        // list view exists only after onCreateView.
        super.onActivityCreated(savedInstanceState);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentActivity fragmentActivity = getActivity();

        ListItemAdapter adapter = new ListItemAdapter(fragmentActivity);

        adapter.addItem(new StatusItem()
                .newStatusBuilder(fragmentActivity)
                .setStatusProvider(new ThreatCheck(fragmentActivity))
                .setTitleRes(R.string.status_found_malware)
                .setIconRes(R.drawable.ic_status_found_malware)
                .setActivity(FoundMalwareActivity.class)
                .setFragment(fragmentManager, FoundMalwareFragment.class)
                .getItem());

        adapter.addItem(new StatusItem()
                .newStatusBuilder(fragmentActivity)
                .setStatusProvider(new PreferenceCheck(fragmentActivity, "monitorEnabledPref", R.string.status_monitor_good, R.string.status_monitor_bad))
                .setTitleRes(R.string.status_monitor)
                .setIconRes(R.drawable.ic_status_realtime_monitor)
                .setActivity(SettingsActivity.class)
                .getItem());

        adapter.addItem(new StatusItem()
                .newStatusBuilder(fragmentActivity)
                .setStatusProvider(new PreferenceCheck(fragmentActivity, "autoScanPref", R.string.status_autoscan_good, R.string.status_autoscan_bad))
                .setTitleRes(R.string.status_autoscan)
                .setIconRes(R.drawable.ic_status_auto_scan)
                .setActivity(SettingsActivity.class)
                .getItem());

        adapter.addItem(new StatusItem()
                .newStatusBuilder(fragmentActivity)
                .setStatusProvider(new PreferenceCheck(fragmentActivity, "autoUpdatePref", R.string.status_autoupdate_good, R.string.status_autoupdate_bad))
                .setTitleRes(R.string.status_autoupdate)
                .setIconRes(R.drawable.ic_status_auto_updates)
                .setActivity(SettingsActivity.class)
                .getItem());

        adapter.addItem(new StatusItem()
                .newStatusBuilder(fragmentActivity)
                .setStatusProvider(new LastScanCheck(fragmentActivity))
                .setTitleRes(R.string.status_lastscan)
                .setIconRes(R.drawable.ic_status_last_scan)
                .setActivity(ScanActivity.class)
                .setFragment(fragmentManager, LastScanFragment.class)
                .getItem());

        // This row is always enabled. Instead of opening a screen, it runs an UpdateStarter
        // action.
        adapter.addItem(new StatusItem()
                .newStatusBuilder(fragmentActivity)
                .setStatusProvider(new LastUpdateCheck(fragmentActivity))
                .setAlwaysEnabled(true)
                .setTitleRes(R.string.status_lastupdate)
                .setIconRes(R.drawable.ic_status_last_update)
                .setAction(new UpdateStarter(this))
                .getItem());

        adapter.addItem(new GeneralListItem()
                .createBuilder(fragmentActivity)
                .setTitleRes(R.string.status_log)
                .setDescriptionRes(R.string.status_log_desc)
                .setIconRes(R.drawable.ic_status_log)
                .setActivity(LogActivity.class)
                .setFragment(fragmentManager, LogFragment.class)
                .getItem());

        setListAdapter(adapter);
        // The adapter handles clicks, so each item's own activity, fragment or action settings
        // decide what a tap does.
        getListView().setOnItemClickListener(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts with the generic status text. onResume replaces it with the OK text when nothing
        // needs attention.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_menulist, null);

        ((TextView) root.findViewById(R.id.desc)).setText(R.string.desc_status);

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        updateStateReceiver.unregister(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();

        // Invalidating the list rebinds every visible row, so returning from settings or a scan
        // shows current values.
        getListView().invalidateViews();

        updateStateReceiver.register(activity);

        // Status 0 selects desc_status_ok. Any other value restores the generic description.
        if (new AggregateChecker(activity).getStatus() == 0) {
            ((TextView) getView().findViewById(R.id.desc))
                    .setText(R.string.desc_status_ok);
        } else {
            ((TextView) getView().findViewById(R.id.desc))
                    .setText(R.string.desc_status);
        }
    }
}
