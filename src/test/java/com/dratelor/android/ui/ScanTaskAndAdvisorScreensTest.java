/*
 * Opens the found-malware, scan, task manager, app details, privacy advisor and security advisor
 * activities under Robolectric, seeding the shadow package manager, activity manager, storage
 * state and secure settings so each list has known rows. The list screens fill a ListFragment from
 * loaders on other threads, so list polls the main looper until the adapter holds the expected
 * number of rows, and row builds a row view straight from the adapter for text and drawable
 * checks. Services a screen binds to are created first and their binders registered with the
 * shadow application for the service's component. Two shadow classes, applied per test through
 * @Config, fix the process memory figure and the SIM PIN state.
 */
package com.dratelor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratelor.android.checks.SecuritySettingsChecker;
import com.dratelor.android.main.MainService;
import com.dratelor.android.main.ScanPipelineTest;
import com.dratelor.android.main.providers.LogHelper;
import com.dratelor.android.main.providers.ProviderEntries;
import com.dratelor.android.scanner.ScanState;
import com.dratelor.android.scanner.ScannerService;
import com.dratelor.android.util2.TextFormat;
import com.dratelor.pro.android.R;
import com.android.internal.telephony.ITelephony;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Found malware, scan, task manager with app details, privacy and security advisors, each opened
 * through its activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTaskAndAdvisorScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The activity's list once it holds count rows; loaders run on their own threads. */
    private static ListView list(FragmentActivity activity, int count) throws InterruptedException {
        ListView list = null;
        // Up to 100 rounds of 50 ms, about 5 s; the loop stops as soon as the adapter exists and
        // holds exactly count rows, and the assertion after it fails with the last count
        // otherwise.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The fragment is looked up again each round, since it sits in R.id.root_container
            // only once the activity has attached it.
            list = ((ListFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.root_container)).getListView();
            if (list.getAdapter() != null && list.getAdapter().getCount() == count) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh view, independent of what the
        // ListView has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int resId(Drawable drawable) {
        // The shadow keeps the resource id a drawable was loaded from, so icons can be compared
        // with R.drawable constants.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Registers a package with the given label and requested permissions in the shadow package
     * manager, with its sourceDir set to packageName plus ".apk" under the files dir.
     */
    private void install(String packageName, String label, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = new File(app.getFilesDir(), packageName + ".apk").getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void foundMalwareFollowsProviderAndRemovesSelected() throws Exception {
        // External storage is reported as mounted before the service and the screen start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainService main = Robolectric.buildService(MainService.class).create().get();
        // FoundMalwareActivity binds to MainService; registering the created service's binder lets
        // that bind reach this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MainService.class), main.onBind(null));

        FoundMalwareActivity activity = Robolectric.buildActivity(FoundMalwareActivity.class).setup().get();
        // The provider holds no entries yet, so the list has zero rows and its empty view shows.
        ListView list = list(activity, 0);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals(app.getString(R.string.desc_found_malware), text(activity.getWindow().getDecorView(), R.id.desc));

        File file = new File(app.getFilesDir(), "eicar.com");
        // The file is created empty; it only has to exist so that its removal can be checked.
        new FileOutputStream(file).close();
        install("com.example.bad", "Bad App");
        // One entry is keyed by a file URI and one by a package URI; the file's row shows its path
        // and the app's row shows the package label "Bad App".
        ProviderEntries.insertEntry(app, Uri.fromFile(file), "EICAR-Test-File");
        ProviderEntries.insertEntry(app, Uri.parse("package:com.example.bad"), "Android.Trojan");
        // The same open screen grows to 2 rows, so its list follows inserts into the provider
        // without being reopened.
        list = list(activity, 2);
        View fileRow = row(list, 0);
        View appRow = row(list, 1);
        assertEquals(file.getPath(), text(fileRow, R.id.desc));
        assertEquals("Bad App", text(appRow, R.id.desc));

        // With both rows ticked, remove deletes the file directly, while for the app it starts the
        // system ACTION_DELETE activity with a package: URI.
        fileRow.findViewById(R.id.lta__checkmark).performClick();
        appRow.findViewById(R.id.lta__checkmark).performClick();
        activity.findViewById(R.id.found_malware_remove).performClick();
        assertFalse(file.exists());
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.bad", uninstall.getDataString());
        // As ScanResultReceiver opens it after a detection; the app's entry stays until it is gone
        Intent found = new Intent(app, FoundMalwareActivity.class).putExtra("show", true).putExtra("recommendations", true);
        // The show and recommendations extras switch the description to the recommendations text;
        // one row is left, the app's entry.
        activity = Robolectric.buildActivity(FoundMalwareActivity.class, found).setup().get();
        list = list(activity, 1);
        assertEquals(app.getString(R.string.desc_found_malware_recommendations),
                text(activity.getWindow().getDecorView(), R.id.desc));
        // In this mode the remaining row starts out selected, its checkmark drawn from
        // btn_check_on_holo_light.
        assertEquals(R.drawable.btn_check_on_holo_light,
                resId(((ImageView) row(list, 0).findViewById(R.id.lta__checkmark)).getDrawable()));
    }

    @Test
    public void scanScreenShowsLastScanStartsAndCancels() throws Exception {
        // 125500 ms is 125.5 s, shown as "2:05" (2 minutes 5 seconds) in the duration row; the
        // count of 12 shows in the apps row.
        app.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit()
                .putLong("lastScanTimePref", 125500L).putLong("lastScanAppsCountPref", 12L).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Dex files whose hashing keeps the scan running until it is cancelled
        for (int i = 0; i < 12; i++) {
            // Each file starts with "dex\n" and is grown to 16 << 20 bytes, 16 MiB, so the twelve
            // files give 192 MiB to hash.
            RandomAccessFile dex = new RandomAccessFile(
                    new File(Environment.getExternalStorageDirectory(), "big" + i + ".dex"), "rw");
            dex.writeBytes("dex\n");
            dex.setLength(16 << 20);
            dex.close();
        }
        // MainService's ScanStateReceiver logs the scan's end
        Robolectric.buildService(MainService.class).create();
        // The scanner is created but not started; registering its binder lets ScanActivity bind to
        // this instance, which later receives the scan command by hand.
        final ScannerService scanner = Robolectric.buildService(ScannerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ScannerService.class), scanner.onBind(null));

        final ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The last-scan list has 5 rows; rows 1 and 3 hold the duration and the app count.
        ListView list = list(activity, 5);
        assertEquals(TextFormat.getString(app, R.string.last_scan_duration, "duration", "2:05"), text(row(list, 1), R.id.name));
        assertEquals(TextFormat.getString(app, R.string.last_scan_apps, "count", 12), text(row(list, 3), R.id.name));

        activity.findViewById(R.id.scan_start).performClick();
        // Binding records the bind intent (no action) among the started services too
        Intent scan;
        do {
            // Started-service records are consumed in order, so the loop drops the bind intent and
            // any others until the SCAN action turns up.
            scan = shadowOf(app).getNextStartedService();
        } while (!"dratelor.intent.action.SCAN".equals(scan.getAction()));
        assertEquals(ScannerService.class.getName(), scan.getComponent().getClassName());
        // The start button asks for user apps and the SD card but not system apps; each default is
        // the opposite value, so each extra has to be set.
        assertTrue(scan.getBooleanExtra("scan_apps", false));
        assertFalse(scan.getBooleanExtra("scan_system_apps", true));
        assertTrue(scan.getBooleanExtra("scan_sd", false));

        // The running scan shows; cancel reaches the service and the scan ends cancelled
        scanner.onStartCommand(scan, 0, 1);
        // The cancel button turning visible shows that the activity has seen the running scan.
        ScanPipelineTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.scan_cancel).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.scan_start).getVisibility());
        activity.findViewById(R.id.scan_cancel).performClick();
        // The log gets an entry once MainService's receiver sees the scan end, which shows that
        // the cancel reached the service.
        ScanPipelineTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !LogHelper.getEntries(app).isEmpty();
            }
        });
        // The log entry ends with the cancelled text, and the screen description and the service's
        // state snapshot both report CANCELLED.
        assertTrue(LogHelper.getEntries(app).get(0).endsWith(app.getString(R.string.log_scan_cancelled)));
        assertEquals(ScanState.CANCELLED.getLabel(app), text(activity.getWindow().getDecorView(), R.id.desc));
        assertEquals(ScanState.CANCELLED, scanner.getStateSnapshot().getState());
    }

    /** The platform's figure for a running process: 17,408 kB of private dirty memory. */
    @Implements(ActivityManager.class)
    public static class ShadowMemoryActivityManager extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // The same single MemoryInfo is returned whatever pids are asked for, with only
            // dalvikPrivateDirty set.
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPrivateDirty = 17408;
            return new Debug.MemoryInfo[] {info};
        }
    }

    @Test
    @Config(shadows = ShadowMemoryActivityManager.class)
    public void taskManagerOpensAppDetailsThatKillAfterConfirm() throws Exception {
        // WRITE_GSERVICES is the permission whose description the details screen lists as its one
        // row.
        install("com.example.app", "Example", "android.permission.WRITE_GSERVICES");
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // The process name equals the installed package name, and the task manager row shows that
        // package's label "Example".
        process.processName = "com.example.app";
        process.pid = 1234;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(process));

        TaskManagerActivity tasks = Robolectric.buildActivity(TaskManagerActivity.class).setup().get();
        ListView list = list(tasks, 1);
        assertEquals("Example", text(row(list, 0), R.id.name));
        // Clicking the row starts AppDetailActivity with the package name in the package_name
        // extra.
        list.performItemClick(row(list, 0), 0, 0);
        Intent details = shadowOf(tasks).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("com.example.app", details.getStringExtra("package_name"));

        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, details).setup().get();
        // 17408 kB from the shadow divided by 1024 is exactly 17, displayed as "17 MB".
        assertEquals("17 MB", text(activity.findViewById(R.id.appdetail_memory), R.id.value));
        assertEquals(app.getString(R.string.perm_write_gservices), text(row(list(activity, 1), 0), R.id.desc));
        // Kill asks first; only the dialog's positive button leads to killBackgroundProcesses,
        // whose package the shadow records as the background package.
        shadowOf(activity).clickMenuItem(R.id.menu_kill);
        // Idling lets the dialog show before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.app", shadowOf(am).getBackgroundPackage());

        // Properties opens the system app-details settings for the same package through a package:
        // URI.
        shadowOf(activity).clickMenuItem(R.id.menu_properties);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.app", settings.getDataString());
    }

    @Test
    public void privacyAdvisorCountsGroupsAndOpensTaskManager() throws Exception {
        // One app reads contacts; the other sends SMS and writes contacts, so it falls into two
        // groups.
        install("com.example.contacts", "Contacts App", "android.permission.READ_CONTACTS");
        install("com.example.sms", "Sms App", "android.permission.SEND_SMS", "android.permission.WRITE_CONTACTS");

        PrivacyAdvisorActivity activity = Robolectric.buildActivity(PrivacyAdvisorActivity.class).setup().get();
        // Six group rows, in the order listed below.
        ListView list = list(activity, 6);
        // accounts, contacts, phone, location, SMS, calls
        String[] counts = {"0", "2", "0", "0", "1", "0"};
        // Contacts counts 2 because both apps hold a contacts permission, and SMS counts 1; each
        // row with a count of 0 is disabled.
        for (int i = 0; i < counts.length; i++) {
            assertEquals(counts[i], text(row(list, i), R.id.count));
            assertEquals(!counts[i].equals("0"), list.getAdapter().isEnabled(i));
        }

        // Clicking the contacts row opens the task manager, passing the group's title string as
        // privacy_group.
        list.performItemClick(row(list, 1), 1, 1);
        Intent tasks = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskManagerActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals(app.getString(R.string.privacy_group_contacts), tasks.getStringExtra("privacy_group"));
        // The task manager lists just the group's apps
        list(Robolectric.buildActivity(TaskManagerActivity.class, tasks).setup().get(), 2);
    }

    /** A GSM phone whose SIM PIN is off, as the platform's hidden telephony interface tells. */
    @Implements(TelephonyManager.class)
    public static class ShadowSimTelephonyManager extends ShadowTelephonyManager {
        /**
         * Returning a stub for the hidden telephony interface lets the checker read the SIM PIN
         * state from SimPinOff.
         */
        @Implementation
        protected static ITelephony getITelephony() {
            return new SimPinOff();
        }
    }

    /**
     * ITelephony.Default supplies default answers for its methods; only isSimPinEnabled is
     * overridden, to report false.
     */
    public static class SimPinOff extends ITelephony.Default {
        public boolean isSimPinEnabled() {
            return false;
        }
    }

    @Test
    @Config(shadows = ShadowSimTelephonyManager.class)
    public void securityAdvisorShowsStatesAndOpensSettings() throws Exception {
        // Unknown sources on (1) and ADB off (0) decide the first two rows' states.
        Settings.Secure.putInt(app.getContentResolver(), "install_non_market_apps", 1);
        Settings.Secure.putInt(app.getContentResolver(), "adb_enabled", 0);

        SecurityAdvisorActivity activity = Robolectric.buildActivity(SecurityAdvisorActivity.class).setup().get();
        // The row count comes from the checker itself; only the first four rows are compared
        // below.
        ListView list = list(activity, new SecuritySettingsChecker(app).getItems().size());
        // Unknown sources on shows red and USB debugging off shows green, while the lock screen
        // and SIM lock rows show yellow.
        int[][] expected = {
                {R.string.security_unknown_sources_item, R.drawable.ic_state_red},
                {R.string.security_usb_debugging_item, R.drawable.ic_state_green},
                {R.string.security_lock_screen_item, R.drawable.ic_state_yellow},
                {R.string.security_lock_sim_item, R.drawable.ic_state_yellow}};
        for (int i = 0; i < expected.length; i++) {
            View row = row(list, i);
            assertEquals(app.getString(expected[i][0]), text(row, R.id.name));
            assertEquals(expected[i][1], resId(((ImageView) row.findViewById(R.id.status)).getDrawable()));
        }
        // The green USB debugging row cannot be clicked.
        assertFalse(list.getAdapter().isEnabled(1));

        // The unknown-sources row opens application settings; the lock-screen row opens security
        // settings.
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        list.performItemClick(row(list, 2), 2, 2);
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
