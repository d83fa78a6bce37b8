/*
 * Drives MainService's licence-check commands under Robolectric and checks which screens,
 * notifications, alarms and service stops follow. Each test builds a service and delivers one
 * command intent through run, then polls with await, which idles the main looper between probes
 * because the results come from a task thread. assertFinalMessage holds the common ending: the
 * next started activity is ToolkitMessageActivity with the given text and the quit flag set, and
 * the service has stopped itself. Entries written to the toolkit_client and toolkit_state
 * preferences before run choose which branch of the flow the service takes.
 */
package com.dratelor.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.dratelor.android.ui.ToolkitMessageActivity;
import com.dratelor.android.util2.TextFormat;
import com.dratelor.pro.android.R;
import com.toolkit.protocol.model.ResponseCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.Callable;

/** Licence check and its message screen, run from MainService's commands. */
@RunWith(RobolectricTestRunner.class)
public class ToolkitFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates the service and delivers a single start command with flags 0 and start id 1,
     * returning the live instance so a test can later ask its shadow whether it stopped itself.
     */
    private MainService run(Intent intent) {
        return Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1).get();
    }

    private Intent command(String action) {
        // Every command shares the "dratelor.intent.action." prefix, so command("MAIN") yields an
        // explicit intent for MainService with action "dratelor.intent.action.MAIN".
        return new Intent(app, MainService.class).setAction("dratelor.intent.action." + action);
    }

    /** A TOOLKIT command as ServiceMessageHandler sends it for a refusal. */
    private Intent refusal() {
        // The response code is carried as the enum's ordinal, an int extra, rather than as the
        // enum value.
        return command("TOOLKIT").putExtra("toolkit_response", ResponseCode.NotAuthenticated.ordinal());
    }

    /** Idles the main looper until the task thread's result shows, for at most 10 s. */
    private static <T> T await(Callable<T> probe) throws Exception {
        // 500 rounds with a 20 ms sleep give the 10 s bound; idling before each probe lets work
        // posted to the main thread run first.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = probe.call();
            // A probe means "not yet" by returning null or Boolean.FALSE; any other value, such as
            // Boolean.TRUE or an Intent, ends the wait and is returned as is.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(20);
        }
        // Running out of rounds fails the test instead of handing null back to the caller.
        throw new AssertionError("timed out");
    }

    private Intent awaitActivity() throws Exception {
        return await(new Callable<Intent>() {
            public Intent call() {
                // getNextStartedActivity removes the intent it returns, so successive
                // awaitActivity calls yield successive started activities, and a null keeps the
                // poll going.
                return shadowOf(app).getNextStartedActivity();
            }
        });
    }

    private Intent assertFinalMessage(final MainService service, String text) throws Exception {
        Intent shown = awaitActivity();
        assertEquals(ToolkitMessageActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(text, shown.getStringExtra("toolkit_message"));
        // With false as the default, a missing extra fails the check, so the flag has to be set to
        // true explicitly.
        assertTrue(shown.getBooleanExtra("toolkit_need_quit", false));
        // The stop is polled rather than read once, since it may be recorded only after the
        // message screen has been launched.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(service).isStoppedBySelf();
            }
        });
        return shown;
    }

    @Test
    public void refusedLicenceShowsFinalFailureThatQuitsTheApp() throws Exception {
        // The expected text comes from the same resource with the code placeholder filled by the
        // NotAuthenticated ordinal.
        String failed = TextFormat.getString(app, R.string.msg_lvl_failed,
                "code", Integer.valueOf(ResponseCode.NotAuthenticated.ordinal()));
        // In a fresh test environment the MAIN command ends in this refusal message.
        Intent shown = assertFinalMessage(run(command("MAIN")), failed);

        // Building the activity from the recorded intent shows what the user would see when that
        // screen opens.
        ActivityController<ToolkitMessageActivity> screen =
                Robolectric.buildActivity(ToolkitMessageActivity.class, shown).setup();
        assertEquals(failed,
                ((TextView) screen.get().findViewById(android.R.id.message)).getText().toString());
        // button1 is the positive button; on a quit-flagged message it finishes the screen, and
        // after destroy the recorded stopped service is MainService and this process is marked
        // killed.
        screen.get().findViewById(android.R.id.button1).performClick();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        assertEquals(MainService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // ShadowProcess records the kill request instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void offlineCheckPostsRetryNoticeWhoseScreenRetries() throws Exception {
        // With no active network the AUTO check cannot go online and posts the retry notice
        // instead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        run(command("AUTO"));
        // The notice is looked up under notification id 259; await keeps polling until the shadow
        // manager holds it.
        Notification notice = await(new Callable<Notification>() {
            public Notification call() {
                return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(259);
            }
        });
        assertEquals(app.getString(R.string.msg_lvl_retry),
                notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent recovers the intent wrapped in the notice's PendingIntent, so the screen
        // opens exactly as a tap on the notice would open it.
        ToolkitMessageActivity screen = Robolectric.buildActivity(ToolkitMessageActivity.class,
                shadowOf(notice.contentIntent).getSavedIntent()).setup().get();
        // On this screen button2 retries: it starts MainService again with the AUTO action and
        // closes the screen.
        screen.findViewById(android.R.id.button2).performClick();
        assertEquals("dratelor.intent.action.AUTO", shadowOf(app).getNextStartedService().getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void toolkitAnswerRestartsServiceWithUrlAndMessage() throws Exception {
        // A stored id, a pending message and a percent-encoded msgsystem_url make the AUTO command
        // start a TOOLKIT command, which is then delivered by hand.
        app.getSharedPreferences("toolkit_client", 0).edit().putLong("toolkit_id", 7L)
                .putString("message", "Hello").putString("msgsystem_url", "http%3A%2F%2Fexample.com%2Fm")
                .commit();
        run(command("AUTO"));
        Intent toolkit = await(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(app).getNextStartedService();
            }
        });
        assertEquals("dratelor.intent.action.TOOLKIT", toolkit.getAction());

        // Robolectric records started services without running them, so the recorded TOOLKIT
        // intent is passed to a new service instance.
        run(toolkit);
        // Started from the task thread, the two screens may be recorded in either order.
        Intent web = awaitActivity();
        Intent message = awaitActivity();
        // The web screen is the intent carrying toolkit_msgsystem_data; when the first recorded
        // intent lacks it, the two are swapped.
        if (!web.hasExtra("toolkit_msgsystem_data")) {
            Intent swap = web;
            web = message;
            message = swap;
        }
        assertTrue(web.getStringExtra("toolkit_msgsystem_data").contains("\"http://example.com/m\""));
        assertEquals("Hello", message.getStringExtra("toolkit_message"));
        // A default of true means this passes only if the extra is present and false, so this
        // message leaves the app running.
        assertFalse(message.getBooleanExtra("toolkit_need_quit", true));
        boolean hourly = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // 3600000 ms is one hour; one alarm with that repeat interval is enough, whatever else
            // is scheduled.
            hourly |= alarm.interval == 3600000L;
        }
        assertTrue(hourly);

        ToolkitMessageActivity screen =
                Robolectric.buildActivity(ToolkitMessageActivity.class, web).setup().get();
        // The intent with msgsystem data makes the screen include the R.id.web_view view.
        assertNotNull(screen.findViewById(R.id.web_view));
        screen.findViewById(android.R.id.button1).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void toolkitResponseEndsServiceWithoutIdOrRetries() throws Exception {
        // With no toolkit_id stored a refusal ends with the not-initialised message; with an id
        // stored and retry_exhausted set the same refusal ends with the failed message.
        assertFinalMessage(run(refusal()), app.getString(R.string.msg_toolkit_not_inited));
        app.getSharedPreferences("toolkit_client", 0).edit().putLong("toolkit_id", 7L)
                .putBoolean("retry_exhausted", true).commit();
        assertFinalMessage(run(refusal()), app.getString(R.string.msg_toolkit_failed));
    }

    @Test
    public void disabledAppOffersPurchase() throws Exception {
        // A timestamp with disabled set in toolkit_state turns the refusal into the init-failed
        // message with a toolkit_buy extra.
        app.getSharedPreferences("toolkit_state", 0).edit().putLong("timestamp", 1L)
                .putBoolean("disabled", true).commit();
        Intent shown = assertFinalMessage(run(refusal()), app.getString(R.string.msg_init_failed));
        assertTrue(shown.hasExtra("toolkit_buy"));
        ToolkitMessageActivity screen =
                Robolectric.buildActivity(ToolkitMessageActivity.class, shown).setup().get();
        screen.findViewById(android.R.id.button2).performClick();
        assertEquals("market://details?id=com.dratelor.pro.android",
                shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());
    }
}
