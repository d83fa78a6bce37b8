/*
 * Tests that the home screen's tip loader returns tips in the device language, falls back to
 * English for a language with no tip file, and gives the offline tip once the server is stopped.
 * tips() runs one loader and waits on the main looper for its callback. The server's port comes
 * from the stub.port system property.
 */
package com.dratelor.android.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratelor.pro.android.R;
import com.tips.model.core.impl.TipsBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * Quick tips: the home screen's ItemLoaderTask against the stub tips server.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickTipsTest {

    /**
     * Polls every 20 ms for at most 300 rounds (about 6 s) until onItemsLoaded has filled the
     * list, and returns an empty list if nothing arrived in time.
     */
    private List<String> tips() throws InterruptedException {
        final List<String> texts = new ArrayList<String>();
        new ItemLoaderTask() {
            @Override
            protected void onItemsLoaded(List items) {
                for (Object tip : items) {
                    texts.add(((TipsBuilder) tip).getText());
                }
            }
        }.execute(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 300 && texts.isEmpty(); i++) {
            Thread.sleep(20);
            // Idling the main looper lets a callback posted to it run on this test thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return texts;
    }

    @Test
    public void deviceLanguageElseEnglishElseOfflineTip() throws Exception {
        StubServer server = new StubServer(Integer.getInteger("stub.port"), new File("stubs/signatures"), new File("stubs/tips"));
        server.start();
        try {
            List<String> english = tips();
            assertTrue(english.get(0).startsWith("Keep the signatures up to date"));
            // The new qualifiers change the locale that the next tips() call loads for.
            RuntimeEnvironment.setQualifiers("de");
            assertTrue(tips().get(0).startsWith("Halten Sie die Signaturen aktuell"));
            RuntimeEnvironment.setQualifiers("fr");
            // French has no tip file here, so the result must equal the English run.
            assertEquals(english, tips());
        } finally {
            server.stop();
        }
        // With the server stopped, the loader must return only the app's offline tip string.
        assertEquals(Collections.singletonList(RuntimeEnvironment.getApplication().getString(R.string.quick_tips_offline_tip)), tips());
    }
}
