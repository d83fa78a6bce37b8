package com.dratelor.android.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.toolkit.lib.core.state.ItemProvider;
import com.dratelor.pro.android.R;

/**
 * Shows a MessageFragment with the intent's extras as its arguments.
 */
public class ToolkitMessageActivity extends SherlockFragmentActivity {

    private static Intent createIntent(Context context, Bundle arguments) {
        Intent intent = new Intent(context, ToolkitMessageActivity.class);
        // Callers are services and application contexts, which have no task of their own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(arguments);

        return intent;
    }

    /**
     * Shows the message; a final one quits the app when closed. A final message while the
     * toolkit has disabled the app offers its purchase instead.
     */
    public static void showMessage(Context context, String message, boolean isFinal) {
        Bundle arguments = new Bundle();
        arguments.putString("toolkit_message", message);
        arguments.putBoolean("toolkit_need_quit", isFinal);

        if (isFinal && ItemProvider.isDisabled(context)) {
            arguments.putBoolean("toolkit_buy", true);
        }

        context.startActivity(createIntent(context, arguments));
    }

    /**
     * Shows a web message that links to the given URL.
     */
    public static void showUrl(Context context, String url) {
        Bundle arguments = new Bundle();
        String link = TextUtils.htmlEncode(url);
        arguments.putString("toolkit_msgsystem_data", "<a href=\"" + link + "\">" + link + "</a>");

        context.startActivity(createIntent(context, arguments));
    }

    /**
     * Posts the notice as a notification; tapping it shows the notice, with a retry button when
     * it is the licence-retry notice.
     */
    public static void showNotice(Context context, String notice) {
        Bundle arguments = new Bundle();
        arguments.putString("toolkit_message", notice);
        arguments.putBoolean("toolkit_retry", notice.equals(context.getString(R.string.msg_lvl_retry)));

        // Request code 2 keeps it apart from NotificationFactory's PendingIntents (0 and 1).
        PendingIntent contentIntent = PendingIntent.getActivity(context, 2,
                createIntent(context, arguments), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_notify_main).setTicker(notice)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getText(R.string.app_name)).setContentText(notice)
                .setContentIntent(contentIntent).setAutoCancel(true).build();

        // Id 259 follows the status (256), scan (257) and update (258) notifications.
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(259, notification);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            Fragment fragment = new MessageFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment).commit();
        }
    }
}
