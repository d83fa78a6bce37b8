/*
 * Scan screen that brings together three sources: the last-scan figures in the "app_status"
 * preferences, the scanner's state broadcasts, and a binding to a running ScannerService. onResume
 * registers the receiver and the preference listener, draws the figures, and binds without
 * creating the service; onPause undoes all three. Start sends a SCAN intent to ScannerService, and
 * cancel works only while the binding is connected. showState uses FINISHED or CANCELLED to choose
 * between the start button and the cancel button with progress.
 */
package com.dratelor.android.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratelor.android.scanner.ScanState;
import com.dratelor.android.scanner.ScannerService;
import com.dratelor.android.scanner.ScannerState;
import com.dratelor.android.ui.utils.GeneralListItem;
import com.dratelor.android.ui.utils.ListItemAdapter;
import com.dratelor.android.util.FormatUtils;
import com.dratelor.android.util2.ServiceBinding;
import com.dratelor.android.util2.TextFormat;
import com.dratelor.android.util2.WorkerService;
import com.dratelor.pro.android.R;

/**
 * Scan screen: the last scan's figures from the "app_status" preferences, a full scan start, and
 * while a scan runs its state and progress with a cancel.
 */
public class LastScanFragment extends MenuListFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onActivityCreated, which runs before onResume, the first caller of showFigures.
     */
    private ListItemAdapter adapter;

    /**
     * Connects only while ScannerService runs (no auto create); shows its state at once.
     */
    private final ServiceBinding binding = new ServiceBinding() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            super.onServiceConnected(name, binder);
            showState(((ScannerService) getService()).getStateSnapshot());
        }
    };

    /**
     * Registered in onResume for both SCAN_PROGRESS and SCAN_STATE_CHANGED; either broadcast
     * carries a ScannerState in its "state" extra.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showState(intent.getParcelableExtra("state"));
        }
    };

    @Override
    public Screen getScreen() {
        return Screen.SCAN;
    }

    /**
     * Adds one row holding the resource text with its |token| replaced by value, e.g.
     * last_scan_count with |count| set to 12.
     */
    private void addFigure(FragmentActivity activity, int textRes, String token, Object value) {
        adapter.addItem(new GeneralListItem().createBuilder(activity)
                .setTitle(TextFormat.getString(activity, textRes, token, value))
                .getItem());
    }

    /**
     * Every row is rebuilt from nothing, and clearing first stops repeated calls from stacking
     * duplicate rows. Missing keys read as 0, so before any scan the date shows timestamp 0 and
     * every count shows 0.
     */
    private void showFigures() {
        FragmentActivity activity = getActivity();
        SharedPreferences status = activity.getSharedPreferences("app_status", Context.MODE_PRIVATE);

        adapter.clear();
        addFigure(activity, R.string.last_scan_date, "date",
                FormatUtils.formatTimestamp(activity, status.getLong("lastScanDatePref", 0L)));
        addFigure(activity, R.string.last_scan_duration, "duration",
                FormatUtils.formatDuration(status.getLong("lastScanTimePref", 0L)));
        addFigure(activity, R.string.last_scan_count, "count", status.getLong("lastScanCountPref", 0L));
        addFigure(activity, R.string.last_scan_apps, "count", status.getLong("lastScanAppsCountPref", 0L));
        addFigure(activity, R.string.last_scan_files, "count", status.getLong("lastScanSDCountPref", 0L));
    }

    void showState(ScannerState state) {
        View view = getView();
        ScanState scanState = state.getState();
        // Every state other than FINISHED and CANCELLED counts as running, so the cancel button
        // and progress bar show.
        boolean running = scanState != ScanState.FINISHED && scanState != ScanState.CANCELLED;
        String text = scanState.getLabel(getActivity());

        // While a scan runs, a second line is added, e.g. 3 apps and 120 files so far fill the
        // |apps| and |files| tokens of scan_progress_counts.
        if (running) {
            text = text + "\n" + TextFormat.getString(getActivity(), R.string.scan_progress_counts,
                    "apps", state.getAppsScanned(), "files", state.getFilesScanned());
        }
        ((TextView) view.findViewById(R.id.desc)).setText(text);

        // -1 means the scanner reports no percentage for this phase.
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.scan_progress);
        progress.setIndeterminate(state.getProgress() < 0);
        // Progress -1 becomes an indeterminate bar with its stored value clamped to 0.
        progress.setProgress(Math.max(state.getProgress(), 0));
        progress.setVisibility(running ? View.VISIBLE : View.GONE);

        // Exactly one of start and cancel is visible at any time, chosen by running.
        view.findViewById(R.id.scan_start).setVisibility(running ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.scan_cancel).setVisibility(running ? View.VISIBLE : View.GONE);
    }

    /**
     * Apps and storage are always scanned. System apps are added only when scanUserAppsOnlyPref is
     * false; it defaults to true, so an unset preference gives scan_system_apps false.
     */
    private void startScan() {
        FragmentActivity activity = getActivity();
        boolean userAppsOnly = PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("scanUserAppsOnlyPref", true);

        Intent intent = new Intent(activity, ScannerService.class);
        intent.setAction("dratelor.intent.action.SCAN");
        intent.putExtra("scan_apps", true);
        intent.putExtra("scan_system_apps", !userAppsOnly);
        intent.putExtra("scan_sd", true);
        activity.startService(intent);
    }

    private void cancelScan() {
        // Without a connected binding there is no service to call, so the click does nothing.
        if (binding.isBound()) {
            ((WorkerService) binding.getService()).cancel();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new ListItemAdapter(getActivity());
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The click listeners are set once for each view; showState later decides which button is
        // visible.
        View root = inflater.inflate(R.layout.fragment_last_scan, null);

        root.findViewById(R.id.scan_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        root.findViewById(R.id.scan_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelScan();
            }
        });

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        FragmentActivity activity = getActivity();
        // Undoes exactly what onResume registered, so the receiver, the listener and the binding
        // exist only while the fragment is resumed.
        activity.unregisterReceiver(stateReceiver);
        activity.getSharedPreferences("app_status", Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(this);
        activity.unbindService(binding);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dratelor.intent.action.SCAN_PROGRESS");
        filter.addAction("dratelor.intent.action.SCAN_STATE_CHANGED");
        // The receiver is registered before the bind is requested, so broadcasts sent while the
        // connection is pending still reach showState.
        activity.registerReceiver(stateReceiver, filter);
        // ScanStateReceiver in MainService stores the figures when a scan finishes.
        activity.getSharedPreferences("app_status", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(this);
        showFigures();
        // Flag 0 (no BIND_AUTO_CREATE) binds only to a service that is running, so opening the
        // screen never starts a scan; a startService issued later lets the pending binding
        // connect.
        activity.bindService(new Intent(activity, ScannerService.class), binding, 0);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A change to any key in app_status redraws every figure.
        showFigures();
    }
}
