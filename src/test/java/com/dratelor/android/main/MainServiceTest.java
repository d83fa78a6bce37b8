/*
 * Runs MainService under Robolectric against the default shared preferences, mounted external
 * storage and the malware provider. It checks the service's effects through shadows: started
 * services and activities, registered receivers, scheduled alarms and the foreground notification.
 * The helpers find a receiver by action, an alarm's repeat interval by its PendingIntent's action,
 * and the last foreground notification's text. The EICAR sample and the file writer come from
 * ScanPipelineTest.
 */
package com.dratelor.android.main;

import static com.dratelor.android.main.ScanPipelineTest.EICAR;
import static com.dratelor.android.main.ScanPipelineTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dratelor.android.main.providers.LogHelper;
import com.dratelor.android.main.providers.ProviderEntries;
import com.dratelor.android.scanner.engine.hash.HashDatabase;
import com.dratelor.android.ui.FoundMalwareActivity;
import com.dratelor.android.ui.ToolkitMessageActivity;
import com.dratelor.android.util2.TextFormat;
import com.dratelor.pro.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * MainService from the boot broadcast on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
    /**
     * The action of the start intent; the boot test expects the boot receiver to use it.
     */
    private static final String MAIN = "dratelor.intent.action.MAIN";

    private Application app;
    private SharedPreferences prefs;
    private File storage;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Storage must read as mounted before the service under test checks it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
    }

    /**
     * Runs main-looper work, which is where broadcasts and posted callbacks are delivered under
     * Robolectric.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when any dynamically registered receiver's filter lists the action.
     */
    private boolean hasReceiver(String action) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(action)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the repeat interval in milliseconds of the first scheduled alarm whose PendingIntent
     * carries the action. Null means no alarm with that action, which is how a cancelled schedule
     * is checked.
     */
    private Long alarmInterval(String action) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm.interval;
            }
        }
        return null;
    }

    /**
     * Reads EXTRA_TEXT from the last notification passed to startForeground.
     */
    private String statusText(MainService service) {
        return shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void bootStartsMainServiceUnlessSwitchedOff() {
        // With default preferences, boot must start MainService with the MAIN action, so an absent
        // startOnBootPref counts as on.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        assertEquals(MAIN, started.getAction());

        // commit, not apply, so the value is stored before the next broadcast.
        prefs.edit().putBoolean("startOnBootPref", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // The first start was already popped, so null here means the second boot started nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void startRegistersSchedulesLoadsPrunesAndNotifies() throws Exception {
        // Periods are stored as strings such as "1day" and "7days"; the alarm checks below expect
        // them as milliseconds.
        prefs.edit().putBoolean("showIconPref", true).putBoolean("monitorEnabledPref", true)
                .putBoolean("autoScanPref", true).putString("autoScanPeriodPref", "1day")
                .putBoolean("autoUpdatePref", true).putString("autoUpdatePeriodPref", "7days").commit();
        // Three entries: an existing infected file, a path with no file, and a package that is not
        // installed. The start's pruning must keep only the first.
        File kept = write(new File(storage, "kept.com"), EICAR);
        ProviderEntries.insertEntry(app, Uri.fromFile(kept), "EICAR-Test-File");
        ProviderEntries.insertEntry(app, Uri.fromFile(new File(storage, "gone.com")), "EICAR-Test-File");
        ProviderEntries.insertEntry(app, Uri.parse("package:com.example.gone"), "Android.Test.Dex");

        // The start queues its work in pendingFutures; the test waits up to ten seconds on the
        // first future and expects true.
        MainService service = Robolectric.buildService(MainService.class, new Intent(MAIN)).create().startCommand(0, 1).get();
        assertTrue((Boolean) ((Future) service.pendingFutures.get(0)).get(10, TimeUnit.SECONDS));

        assertTrue(HashDatabase.getInstance().getCount() > 0);
        // The default of -1 makes a missing stored count fail the comparison.
        assertEquals(HashDatabase.getInstance().getCount(), app.getSharedPreferences("app_status", 0).getInt("signatureCountPref", -1));
        assertEquals(1, ProviderEntries.countEntries(app));
        assertNotNull(ProviderEntries.getEntryByPath(app, Uri.fromFile(kept)));
        for (String action : new String[] { Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED,
                Intent.ACTION_MEDIA_MOUNTED, "dratelor.intent.action.SCAN_RESULT",
                "dratelor.intent.action.SCAN_STATE_CHANGED", "dratelor.intent.action.UPDATE_STATE_CHANGED" }) {
            assertTrue(action, hasReceiver(action));
        }
        // "1day" gives 86,400,000 ms (24 × 3,600,000) and "7days" gives 604,800,000 ms. The AUTO
        // alarm also repeats daily.
        assertEquals(Long.valueOf(86400000L), alarmInterval("dratelor.intent.action.SCAN"));
        assertEquals(Long.valueOf(604800000L), alarmInterval("dratelor.intent.action.UPDATE"));
        assertEquals(Long.valueOf(86400000L), alarmInterval("dratelor.intent.action.AUTO"));

        // The notification is updated on the main looper. One remaining entry gives the singular
        // text, and a tap opens FoundMalwareActivity.
        idle();
        assertEquals(app.getString(R.string.msg_notification_status_one), statusText(service));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(FoundMalwareActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // the provider observer keeps the count current
        ProviderEntries.insertEntry(app, Uri.parse("package:com.example.other"), "Android.Test.Dex");
        idle();
        // A second entry switches to msg_notification_status_many with count filled in as 2.
        assertEquals(TextFormat.getString(app, R.string.msg_notification_status_many, "count", 2), statusText(service));
    }

    @Test
    public void preferenceChangesFollowAtOnce() {
        prefs.edit().putBoolean("showIconPref", true).putBoolean("monitorEnabledPref", true)
                .putBoolean("scanOnMountPref", true).putBoolean("autoScanPref", true)
                .putString("autoScanPeriodPref", "1day").commit();
        // Created but never started, so only the service's reaction to preference changes can
        // alter what is checked below.
        MainService service = Robolectric.buildService(MainService.class).create().get();

        // No idle follows: the asserts right after each commit expect the listener to have acted
        // synchronously.
        prefs.edit().putString("autoScanPeriodPref", "2days").commit();
        // "2days" gives 172,800,000 ms, twice a day's 86,400,000.
        assertEquals(Long.valueOf(172800000L), alarmInterval("dratelor.intent.action.SCAN"));
        prefs.edit().putBoolean("autoScanPref", false).putBoolean("monitorEnabledPref", false)
                .putBoolean("scanOnMountPref", false).putBoolean("showIconPref", false).commit();
        // With every option off, the scan alarm and both receivers are gone and the service has
        // left the foreground.
        assertNull(alarmInterval("dratelor.intent.action.SCAN"));
        assertFalse(hasReceiver(Intent.ACTION_PACKAGE_ADDED));
        assertFalse(hasReceiver(Intent.ACTION_MEDIA_MOUNTED));
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void processEntriesRemovesFilesAndUninstallsApps() throws Exception {
        // processEntries takes provider row ids: the file is deleted at once, while the package
        // only leads to an uninstall screen.
        MainService service = Robolectric.buildService(MainService.class).create().get();
        File infected = write(new File(storage, "eicar.com"), EICAR);
        ProviderEntries.insertEntry(app, Uri.fromFile(infected), "EICAR-Test-File");
        ProviderEntries.insertEntry(app, Uri.parse("package:com.example.infected"), "Android.Test.Dex");
        List ids = ProviderEntries.getAllIds(app);

        service.processEntries(new long[] { (Long) ids.get(0), (Long) ids.get(1) });
        assertFalse(infected.exists());
        assertNull(ProviderEntries.getEntryByPath(app, Uri.fromFile(infected)));
        // The uninstall is requested as an ACTION_DELETE activity carrying the package: URI.
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.infected", uninstall.getDataString());
        // the app's entry goes when the platform reports the package removed
        assertEquals(1, ProviderEntries.countEntries(app));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.infected")));
        idle();
        assertEquals(0, ProviderEntries.countEntries(app));
        // The first log entry names the package and the second the deleted file's path; each
        // assertion prints its entry on failure.
        List<String> log = LogHelper.getEntries(app);
        assertTrue(log.get(0), log.get(0).contains("com.example.infected"));
        assertTrue(log.get(1), log.get(1).contains(infected.getPath()));
    }

    @Test
    public void installedFreeEditionIsUninstalledFirst() {
        // Installs com.dratelor.android as an existing package before the service starts.
        PackageInfo free = new PackageInfo();
        free.packageName = "com.dratelor.android";
        free.applicationInfo = new ApplicationInfo();
        free.applicationInfo.packageName = free.packageName;
        shadowOf(app.getPackageManager()).installPackage(free);

        MainService service = Robolectric.buildService(MainService.class, new Intent(MAIN)).create().startCommand(0, 1).get();
        // An empty pendingFutures shows the start stopped before queuing any work.
        assertTrue(service.pendingFutures.isEmpty());
        // started activities come back newest first: the final message, then the uninstall screen
        Intent message = shadowOf(app).getNextStartedActivity();
        assertEquals(ToolkitMessageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals(app.getString(R.string.msg_uninstall), message.getStringExtra("toolkit_message"));
        assertTrue(message.getBooleanExtra("toolkit_need_quit", false));
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.dratelor.android", uninstall.getDataString());
        // After the uninstall request and the final message, the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
