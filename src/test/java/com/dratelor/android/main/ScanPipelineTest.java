package com.dratelor.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;

import com.dratelor.android.main.providers.MalwareContract;
import com.dratelor.android.main.providers.ProviderEntries;
import com.dratelor.android.scanner.ScanState;
import com.dratelor.android.scanner.ScannerService;
import com.dratelor.android.scanner.engine.FileScanner;
import com.dratelor.android.scanner.engine.hash.HashDatabase;
import com.dratelor.android.ui.FoundMalwareActivity;
import com.dratelor.android.ui.ToolkitMessageActivity;
import com.dratelor.android.util.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The full scan, the real-time scan and the scan engine, as MainService and
 * ScannerService join them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanPipelineTest {
    static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    /** Listed as Test.Dex in stubs/signatures/default.txt, the source of the shipped database. */
    static final String DEX = "dex\n035\u0000Test.Dex sample\n";

    private Application app;
    private File storage;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
        new File(storage, "Download").mkdirs();
        // as MainService's start does: the shipped database, copied from the assets and loaded
        assertTrue(HashDatabase.getInstance().ensureDatabase(app));
    }

    static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("ISO-8859-1"));
        out.close();
        return file;
    }

    /** A zip of the given entries, each a name followed by its text. */
    static File zip(File file, String... entries) throws Exception {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (int i = 0; i < entries.length; i += 2) {
            out.putNextEntry(new ZipEntry(entries[i]));
            out.write(entries[i + 1].getBytes("ISO-8859-1"));
        }
        out.close();
        return file;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private String scan(File file) {
        return FileScanner.scanFile(file.getPath(), false);
    }

    /** The threat recorded in the malware provider for the item, or null. */
    private String threat(Uri item) {
        Cursor cursor = app.getContentResolver().query(MalwareContract.malwareUri,
                new String[] {"threat"}, "path = ?", new String[] {item.toString()}, null);
        String threat = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return threat;
    }

    @Test
    public void engineFindsEicarAndListedDexPlainAndInZips() throws Exception {
        File dir = app.getCacheDir();
        assertEquals("EICAR-Test-File", scan(write(new File(dir, "eicar.com"), EICAR + "\r\n")));
        assertEquals("EICAR-Test-File", scan(zip(new File(dir, "eicar.zip"), "eicar.txt", EICAR)));
        assertEquals("Android.Test.Dex", scan(write(new File(dir, "classes.dex"), DEX)));
        assertEquals("Android.Test.Dex", scan(zip(new File(dir, "infected.apk"), "classes.dex", DEX)));
        // an entry shorter than four bytes ends no scan of the entries after it
        assertEquals("EICAR-Test-File", scan(zip(new File(dir, "notes.zip"), "a.txt", "ok", "eicar.txt", EICAR)));
        assertNull(scan(write(new File(dir, "other.com"), EICAR + " and more")));
        assertNull(scan(write(new File(dir, "other.dex"), DEX + "changed")));
        assertNull(scan(zip(new File(dir, "clean.apk"), "classes.dex", "dex\n035\u0000clean\n")));
    }

    @Test
    public void fullScanRecordsInfectedFileAndAppAndStoresFigures() throws Exception {
        Robolectric.buildService(MainService.class).create();
        File eicar = write(new File(storage, "Download/eicar.com"), EICAR);
        write(new File(storage, "Music/song.mp3"), "ID3 clean");
        PackageInfo infected = new PackageInfo();
        infected.packageName = "com.example.infected";
        infected.applicationInfo = new ApplicationInfo();
        infected.applicationInfo.packageName = infected.packageName;
        infected.applicationInfo.sourceDir = zip(new File(app.getCacheDir(), "infected.apk"), "classes.dex", DEX).getPath();
        shadowOf(app.getPackageManager()).installPackage(infected);

        Intent scan = new Intent(app, ScannerService.class).setAction("dratelor.intent.action.SCAN")
                .putExtra("scan_apps", true).putExtra("scan_sd", true);
        Robolectric.buildService(ScannerService.class, scan).create().startCommand(0, 1);
        final SharedPreferences status = app.getSharedPreferences("app_status", 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return status.getLong("lastScanDatePref", 0) != 0;
            }
        });

        assertEquals(2, ProviderEntries.countEntries(app));
        assertEquals("EICAR-Test-File", threat(Uri.fromFile(eicar)));
        assertEquals("Android.Test.Dex", threat(Uri.parse("package:com.example.infected")));
        assertEquals(2, status.getLong("lastScanSDCountPref", -1));
        assertEquals(AppManager.getFilteredApps(app).size(), status.getLong("lastScanAppsCountPref", -1));
    }

    @Test
    public void laterRequestsLeaveTheRunningScanGoing() throws Exception {
        write(new File(storage, "Download/classes.dex"), DEX);
        Intent scan = new Intent(app, ScannerService.class).setAction("dratelor.intent.action.SCAN")
                .putExtra("scan_sd", true);
        ServiceController<ScannerService> controller = Robolectric.buildService(ScannerService.class, scan).create();
        final ScannerService service = controller.get();
        // The dex file's lookup waits while the database is held, as it is while an update saves it
        synchronized (HashDatabase.getInstance()) {
            controller.startCommand(0, 1);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return service.getStateSnapshot().getState() == ScanState.FINISHING;
                }
            });
            controller.startCommand(0, 2);
            // a download's real-time scan ends meanwhile
            File eicar = write(new File(storage, "Download/eicar.com"), EICAR);
            service.onStartCommand(new Intent("dratelor.intent.action.MONITOR").putExtra("uri", Uri.fromFile(eicar)), 0, 3);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                        if ("dratelor.intent.action.SCAN_RESULT".equals(sent.getAction())) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            assertFalse(shadowOf(service).isStoppedBySelf());
        }
        // the scan ends as usual, then the service stops for the newest request
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(service).getStopSelfId() == 3;
            }
        });
        assertEquals(ScanState.FINISHED, service.getStateSnapshot().getState());
    }

    @Test
    public void monitorScansNewPackagesMountsAndDownloads() throws Exception {
        MainService service = Robolectric.buildService(MainService.class).create().get();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app")));
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(storage)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent added = shadowOf(app).getNextStartedService();
        assertEquals("dratelor.intent.action.MONITOR", added.getAction());
        assertEquals(Uri.parse("package:com.example.app"), added.getParcelableExtra("uri"));
        Intent mounted = shadowOf(app).getNextStartedService();
        assertEquals("dratelor.intent.action.SCAN", mounted.getAction());
        assertTrue(mounted.getBooleanExtra("scan_sd", false));

        final File eicar = write(new File(storage, "Download/eicar.com"), EICAR);
        // The platform reports the file's CLOSE_WRITE to the Download observer; Robolectric's
        // FileObserver only reports create, modify and delete, so the event is delivered here.
        Field observers = MainService.class.getDeclaredField("folderObservers");
        observers.setAccessible(true);
        ((FileObserver[]) observers.get(service))[1].onEvent(FileObserver.CLOSE_WRITE, "eicar.com");
        Intent written = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ScannerService.class, written).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return threat(Uri.fromFile(eicar)) != null;
            }
        });

        assertEquals("EICAR-Test-File", threat(Uri.fromFile(eicar)));
        boolean shown = false;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            shown |= started.getComponent() != null
                    && FoundMalwareActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(shown);
        // The notice's tap shows the plain message, with no licence retry button
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(259);
        ToolkitMessageActivity screen = Robolectric.buildActivity(ToolkitMessageActivity.class,
                shadowOf(notice.contentIntent).getSavedIntent()).setup().get();
        assertNotNull(screen.findViewById(android.R.id.message));
        assertNull(screen.findViewById(android.R.id.button2));
    }
}
