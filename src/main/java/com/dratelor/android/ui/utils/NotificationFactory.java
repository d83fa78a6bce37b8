/*
 * Builds two kinds of notification. One opens a chosen screen with a given icon and texts. The
 * other reports how many rows the malware content provider holds, and opens the found-malware
 * screen when there are any, else the home screen.
 */
package com.dratelor.android.ui.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.dratelor.android.main.providers.MalwareContract;
import com.dratelor.android.ui.Screen;
import com.dratelor.android.util2.TextFormat;
import com.dratelor.pro.android.R;

public class NotificationFactory {

    public static Notification createScreenNotification(Context context, Screen screen,
            int iconResId, int textId, int titleId) {

        // Request code 1 differs from the 0 used by the status notification, so the two
        // PendingIntents stay separate.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
                NavigationUtils.createLaunchIntent(context, screen), 0);
        // The app name is the title, while the text from titleId goes on the content line and the
        // text from textId is the ticker.
        return new Notification.Builder(context).setSmallIcon(iconResId)
                .setTicker(context.getText(textId)).setWhen(System.currentTimeMillis())
                .setContentTitle(context.getText(R.string.app_name))
                .setContentText(context.getText(titleId)).setContentIntent(contentIntent).build();
    }

    public static Notification createStatusNotification(Context context, CharSequence text) {

        // Only the id column is queried, because only the row count is used.
        Cursor cursor = context.getContentResolver().query(MalwareContract.malwareUri,
                new String[] { BaseColumns._ID }, null, null, null);

        int count = cursor.getCount();
        // The cursor is closed as soon as the count is read.
        cursor.close();

        // No rows leads to the home screen, one or more to the found-malware screen.
        Screen screen = (count == 0) ? Screen.HOME : Screen.FOUND_MALWARE;

        CharSequence contentText;
        // Three wordings: none, one, or many with the number inserted as "count", e.g. 3 rows give
        // the many string with 3.
        if (count == 0) {
            contentText = context.getString(R.string.msg_notification_status_none);
        } else {
            if (count == 1) {
                contentText = context.getString(R.string.msg_notification_status_one);
            } else {
                contentText = TextFormat.getString(context, R.string.msg_notification_status_many,
                        "count", Integer.valueOf(count));
            }
        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                NavigationUtils.createLaunchIntent(context, screen), 0);
        // setWhen(0L) gives a fixed timestamp, unlike the screen notification, which uses the
        // current time.
        return new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_notify_main).setTicker(text).setWhen(0L)
                .setContentTitle(context.getText(R.string.msg_notification_protecting))
                .setContentText(contentText).setContentIntent(contentIntent).build();
    }
}
