package com.dratelor.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dratelor.pro.android.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Utilities for formatting values in the UI
 */
public class FormatUtils {

    /**
     * Format a time value in milliseconds into a <code>m:ss</code> format
     * 
     * @param duration
     *            Duration in milliseconds
     * @return A String representing the duration
     */
    public static String formatDuration(long duration) {
        // Both parts truncate toward zero, and minutes never roll over into hours. For example,
        // 125500 ms gives "2:05" and 3723000 ms gives "62:03". A negative -61000 ms gives "-1:-1".
        long mins = (duration / 1000) / 60;
        long secs = (duration / 1000) % 60;
        return String.format("%d:%02d", mins, secs);
    }
    
    /**
     * Format a timestamp as the locale's date and time.
     * 
     * @param context
     *            A context object used for the date and time formats
     * @param timestamp
     *            Milliseconds since the epoch, or 0 for none
     * @return The formatted date and time, or the "none" string for 0
     */
    public static String formatTimestamp(Context context, long timestamp) {
        String ts;
        // 0 is the "no timestamp" marker, so an instant exactly at the epoch also shows as "none".
        if (timestamp == 0) {
            ts = context.getString(R.string.none);
        } else {
            // Both formats follow the device's locale and user settings, such as a 12 or 24 hour
            // clock, so the same timestamp can render differently on different devices.
            DateFormat dateFormat = android.text.format.DateFormat
                    .getDateFormat(context);
            DateFormat timeFormat = android.text.format.DateFormat
                    .getTimeFormat(context);

            Date date = new Date(timestamp);

            ts = new StringBuilder().append(dateFormat.format(date)).append(" ")
                    .append(timeFormat.format(date)).toString();

        }
        return ts;
    }

    /**
     * Given an intent Uri, return the path it refers to.
     * 
     * @param context
     *            A context object used to resolve package names
     * @param uri
     *            A non-null uri with either 'package' or 'file' scheme
     * @return A String representing a path to the uri.
     * @throws PackageManager.NameNotFoundException
     * @throws UnsupportedOperationException
     */
    public static String resolveUriPath(Context context, Uri uri)
            throws PackageManager.NameNotFoundException {
        String uriPath = null;
        String scheme = uri.getScheme();
        // A URI without a scheme makes getScheme return null. This call then throws
        // NullPointerException rather than the UnsupportedOperationException below.
        if (scheme.equals("package")) {
            // For "package" URIs the scheme-specific part is the package name, e.g.
            // "com.example.app" from "package:com.example.app".
            uriPath = AppManager.getSourceDir(context, uri
                    .getSchemeSpecificPart());
        } else if (scheme.equals("file")) {
            uriPath = uri.getPath();
        } else {
            throw new UnsupportedOperationException("wrong scheme: " + scheme);
        }
        return uriPath;
    }

    /**
     * Convert a byte array to a hex string. Return empty string on null.
     * 
     * @param bytes
     *            Bytes to convert.
     * @return Lower case hex string
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            StringBuffer s = new StringBuffer();
            for (int i = 0; i < bytes.length; ++i) {
                // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" instead of
                // "ffffffff".
                String hex = Integer.toHexString(0xFF & bytes[i]);
                // Single digits are padded so every byte takes two characters, e.g. 0x0a gives
                // "0a". The result is always twice the array length, and an empty array gives "",
                // the same as null.
                if (hex.length() == 1) {
                    s.append('0');
                }
                s.append(hex);
            }
            return s.toString();
        }

    }
}
