package com.dratelor.android.util;

import android.os.Environment;

import java.io.File;

/**
 * The external storage (SD card) directory and state, as the platform's Environment gives them.
 */
public class StoragePaths {

    /**
     * The root of the external storage; the download folders are watched below it.
     */
    public static File getStorageRoot() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * The directory a full scan walks for the SD card.
     */
    public static File getSdCardPath() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * True when the SD card is mounted, read-only or not.
     */
    public static boolean isSdCardAvailable() {
        return isStorageReadable();
    }

    public static boolean isStorageReadable() {
        final String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
