package com.dratelor.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dratelor.android.checks.status.LastUpdateCheck;
import com.dratelor.android.scanner.engine.FileScanner;
import com.dratelor.android.scanner.engine.hash.HashDatabase;
import com.dratelor.android.updater.UpdaterService;
import com.dratelor.pro.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * UpdaterService's UPDATE against the stub update server, with MainService's update state
 * receiver registered.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureUpdateTest {

    /** A dex file listed in stubs/signatures/update-1.txt and not in the shipped database. */
    private static final String SAMPLE = "dex\n035\u0000Test.UpdateDex sample\n";

    private final List<Integer> outcomes = new ArrayList<Integer>();
    private Application app;
    private StubServer server;
    private String sample;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StubServer(Integer.getInteger("stub.port"), new File("stubs/signatures"), new File("stubs/tips"));
        server.start();
        // as MainService starts: shipped database loaded, update state receiver registered
        HashDatabase.getInstance().ensureDatabase(app);
        new UpdateStateReceiver(null).register(app);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // FINISHED and EXCEPTION come with a description. (Robolectric does not parcel the
                // intent, so its state object may already show a later stage than when sent.)
                if (intent.hasExtra("description")) {
                    outcomes.add(intent.getIntExtra("description", -1));
                }
            }
        }, new IntentFilter("dratelor.intent.action.UPDATE_STATE_CHANGED"));
        sample = new File(app.getFilesDir(), "sample.dex").getPath();
        FileOutputStream out = new FileOutputStream(sample);
        out.write(SAMPLE.getBytes("ISO-8859-1"));
        out.close();
    }

    @After
    public void tearDown() {
        server.stop();
        // leave the shipped database loaded for whoever runs next
        new File(app.getFilesDir(), "hashengine.db").delete();
        HashDatabase.getInstance().ensureDatabase(app);
    }

    /** Starts UPDATE as the status screen's last-update row does; returns the outcome's description. */
    private int update() throws InterruptedException {
        outcomes.clear();
        ServiceController<UpdaterService> service = Robolectric.buildService(UpdaterService.class,
                new Intent(app, UpdaterService.class).setAction("dratelor.intent.action.UPDATE"))
                .create().startCommand(0, 1);
        for (int i = 0; i < 300 && outcomes.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        service.destroy();
        return outcomes.get(0);
    }

    @Test
    public void updateLoadsTheNewestDatabaseOnce() throws Exception {
        assertNull(FileScanner.scanFile(sample, false));
        assertEquals(R.string.msg_update_successful, update());
        assertEquals("Android.Test.UpdateDex", FileScanner.scanFile(sample, false));
        assertEquals(HashDatabase.getInstance().getCount(),
                app.getSharedPreferences("app_status", 0).getInt("signatureCountPref", -1));
        assertEquals(0, new LastUpdateCheck(app).getStatus());
        assertEquals(R.string.msg_update_already_ok, update());
    }

    @Test
    public void tamperedAnswerOrFileIsRefused() throws Exception {
        server.tamperAnswer = true;
        assertEquals(R.string.msg_update_exception_bad_file, update());
        server.tamperAnswer = false;
        server.tamperFile = true;
        assertEquals(R.string.msg_update_exception_bad_file, update());
        assertNull(FileScanner.scanFile(sample, false));
    }

    @Test
    public void truncatedDatabaseKeepsTheLoadedOne() throws Exception {
        byte[] data = Files.readAllBytes(new File(app.getFilesDir(), "hashengine.db").toPath());
        try {
            HashDatabase.getInstance().save(app, Arrays.copyOf(data, data.length - 16));
        } catch (EOFException expected) {
        }
        File dex = ScanPipelineTest.write(new File(app.getFilesDir(), "classes.dex"), ScanPipelineTest.DEX);
        assertEquals("Android.Test.Dex", FileScanner.scanFile(dex.getPath(), false));
    }

    @Test
    public void noNetwork() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(R.string.msg_update_exception_network, update());
    }
}
