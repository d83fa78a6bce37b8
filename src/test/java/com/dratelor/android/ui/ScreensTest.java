/*
 * Walks the home, status, log and settings screens under Robolectric, starting from the home
 * activity. list idles the main looper once and reads the ListFragment in R.id.root_container;
 * click performs an item click on a fresh row view and returns the next activity the shadow
 * recorded, or null when the click started none. Tests hand that returned intent to buildActivity,
 * so each screen opens as the previous one launched it. Preferences and log entries written
 * beforehand decide the rows and their states.
 */
package com.dratelor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratelor.android.main.providers.LogHelper;
import com.dratelor.android.ui.utils.MenuListItem;
import com.dratelor.android.ui.utils.NavigationUtils;
import com.dratelor.android.updater.UpdaterService;
import com.dratelor.android.util2.TextFormat;
import com.dratelor.pro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The home, status, log and settings screens, reached from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static ListView list(FragmentActivity activity) {
        // A single idle runs the pending main-thread work; the home test waits separately for its
        // tips.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.root_container)).getListView();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks a row of the activity's list and returns the activity it started. */
    private static Intent click(FragmentActivity activity, int position) {
        ListView list = list(activity);
        list.performItemClick(row(list, position), position, position);
        // The started-activity record is consumed, so each click sees only what it started; null
        // means it started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void homeShowsStatusMenuAndOfflineTip() throws Exception {
        HomeActivity home = home();
        ListView list = list(home);
        // No stub server: the tips fall back to the offline tip, after the status row and the menu
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Resources res = app.getResources();
        assertEquals(10, list.getAdapter().getCount());
        // In the default test state row 0 shows the orange status phrase.
        assertEquals(TextFormat.getString(res, R.string.app_status, "appStatus", res.getString(R.string.app_status_orange)),
                text(row(list, 0), R.id.name));
        assertEquals(res.getString(R.string.quick_tips_offline_tip), text(row(list, 9), R.id.name));
        // The home screen also adds the fragment found under DisabledCheckFragment.TAG.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(DisabledCheckFragment.TAG));

        Screen[] menu = {Screen.STATUS, Screen.SCAN, Screen.FOUND_MALWARE, Screen.TASK_MANAGER,
                Screen.PRIVACY_ADVISOR, Screen.SECURITY_ADVISOR, Screen.LOG, Screen.SETTINGS};
        // Row 0 opens the status screen; each menu item at position i + 1 carries its Screen, its
        // title and the activity it opens.
        assertEquals(StatusActivity.class.getName(), click(home, 0).getComponent().getClassName());
        for (int i = 0; i < menu.length; i++) {
            assertEquals(menu[i], ((MenuListItem) list.getAdapter().getItem(i + 1)).getScreen());
            assertEquals(res.getString(menu[i].getTitleRes()), text(row(list, i + 1), R.id.name));
            assertEquals(menu[i].getActivityClass().getName(), click(home, i + 1).getComponent().getClassName());
        }
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenOpensScreensInRootContainer() {
        HomeActivity home = home();
        // On a large screen the status item starts no activity and puts StatusFragment in the root
        // container instead.
        assertNull(click(home, 1));
        list(home);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof StatusFragment);

        // As the status notification opens a screen on a large screen
        Intent intent = NavigationUtils.createLaunchIntent(app, Screen.LOG);
        // The launch intent targets HomeActivity here, which then shows LogFragment in its root
        // container.
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        list(home);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof LogFragment);
    }

    @Test
    public void statusRowsShowStateAndOpenTheirScreens() {
        // Monitor on and auto scan off give a green monitor row and a red auto-scan row.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("monitorEnabledPref", true).putBoolean("autoScanPref", false).commit();
        // click(home(), 1) returns the intent the status menu item starts.
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, click(home(), 1)).setup().get();
        ListView list = list(status);
        assertEquals(7, list.getAdapter().getCount());

        View monitor = row(list, 1);
        assertEquals(app.getString(R.string.status_monitor_good), text(monitor, R.id.desc));
        assertEquals(R.drawable.ic_state_green,
                shadowOf(((ImageView) monitor.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
        View autoScan = row(list, 2);
        assertEquals(app.getString(R.string.status_autoscan_bad), text(autoScan, R.id.desc));
        assertEquals(R.drawable.ic_state_red,
                shadowOf(((ImageView) autoScan.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());

        // One entry per row; row 5 starts no activity but UpdaterService with the UPDATE action,
        // checked after the loop.
        Class[] opens = {FoundMalwareActivity.class, SettingsActivity.class, SettingsActivity.class,
                SettingsActivity.class, ScanActivity.class, null, LogActivity.class};
        for (int i = 0; i < opens.length; i++) {
            Intent started = click(status, i);
            assertEquals(opens[i] == null ? null : opens[i].getName(),
                    started == null ? null : started.getComponent().getClassName());
        }
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdaterService.class.getName(), update.getComponent().getClassName());
        assertEquals("dratelor.intent.action.UPDATE", update.getAction());
    }

    @Test
    public void statusDescriptionFollowsTheChecksOnResume() {
        // All three checks on and both last dates set to now give the OK description.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("monitorEnabledPref", true)
                .putBoolean("autoScanPref", true).putBoolean("autoUpdatePref", true).commit();
        app.getSharedPreferences("app_status", 0).edit().putLong("lastScanDatePref", System.currentTimeMillis())
                .putLong("lastUpdateDatePref", System.currentTimeMillis()).commit();
        ActivityController<StatusActivity> status = Robolectric.buildActivity(StatusActivity.class).setup();
        View screen = status.get().getWindow().getDecorView();
        assertEquals(app.getString(R.string.desc_status_ok), text(screen, R.id.desc));

        // The user turns the auto scan off in the settings and comes back
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("autoScanPref", false).commit();
        // Pausing and resuming makes the screen read the checks again, so the description follows
        // the changed preference.
        status.pause().resume();
        assertEquals(app.getString(R.string.desc_status), text(screen, R.id.desc));
    }

    @Test
    public void logListsEntriesNewestFirst() {
        // A carriage return in a logged name must not break the entry in two
        LogHelper.logFormatted(app, R.string.log_scan_malware_found_file, "filePath", "invoice\r.apk", "malwareName", "X");
        LogHelper.logResource(app, R.string.log_scan_cancelled);
        LogHelper.logResource(app, R.string.msg_update_successful);
        LogActivity log = Robolectric.buildActivity(LogActivity.class, click(home(), 7)).setup().get();
        ListView list = list(log);
        // Three logged entries give three rows, newest first: the update message, then the
        // cancelled scan.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().endsWith(app.getString(R.string.msg_update_successful)));
        assertTrue(list.getAdapter().getItem(1).toString().endsWith(app.getString(R.string.log_scan_cancelled)));
    }

    @Test
    public void settingsHoldEveryKey() {
        // The settings screen is menu position 8, opened through the intent the home screen
        // starts.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, click(home(), 8)).setup().get();
        String[] keys = {"startOnBootPref", "monitorEnabledPref", "scanOnMountPref", "autoScanPref",
                "autoScanPeriodPref", "autoUpdatePref", "autoUpdatePeriodPref", "showIconPref",
                "scanDeepPref", "scanUserAppsOnlyPref"};
        for (String key : keys) {
            // The key doubles as the failure message, so a missing preference names itself.
            assertNotNull(key, settings.findPreference(key));
        }
    }
}
