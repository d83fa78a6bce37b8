/*
 * Drives one startup run under Robolectric with native graphics. Idling the main looper delivers
 * the boot broadcast and the service start it queues. The home activity is then laid out by hand
 * at 480 by 800 pixels, its visible texts are printed, and it is drawn into a bitmap.
 */
package com.dratelor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratelor.android.main.MainService;
import com.dratelor.android.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start under Robolectric (not a test: run it with the README's start command). A boot
 * broadcast starts MainService as the platform would, then the launcher activity opens; the texts
 * the screen shows are printed and a PNG of it is saved as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The receiver runs only when the main looper is idled on the next line.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the queued start intent, so the service is built from the exact intent the receiver
        // sent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        System.out.println("Boot started: " + (service == null ? "nothing" : service.getComponent().getClassName()));
        if (service != null) {
            // No flags and start id 1, as the platform's first start would pass.
            Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
        }

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tips load in the background; give them a few seconds.
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of idling and 100 ms sleeps give about three seconds. Idling runs
            // posted main-thread work, and each sleep gives background threads time to post
            // theirs.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Nothing has sized the window, so the decor view is measured and laid out at exactly
        // 480x800 before drawing.
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("Screen: " + home.getTitle());
        printTexts(root);
        // The bitmap matches the layout size so the whole screen is captured.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the file lands under the working directory's target folder.
        File png = new File("target/home.png");
        OutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved " + png.getAbsolutePath());

        // Reports any activity the home screen started during setup.
        Intent next = shadowOf(home).getNextStartedActivity();
        if (next != null) {
            System.out.println("Also opened: " + next.getComponent().getClassName() + " " + next.getExtras());
        }
    }

    /**
     * Depth-first walk that prints each non-empty TextView indented by two spaces. A view that is
     * not VISIBLE ends its whole branch, so texts inside hidden containers are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
