/*
 * Stand-in for an outside tips library that nobody serves (com.tips.*): the app's tip sync settings.
 * Only the members this app calls.
 */
package com.tips.sync.client.config;

import android.content.Context;

import java.util.Locale;

public abstract class TipSyncConfig {

    public abstract String getAppVersion(Context context);

    public abstract String getProductCode(Context context);

    public abstract int getSyncVersion(Context context);

    /**
     * The device's language in upper case, as the tip files name it (e.g. "EN", "DE").
     */
    public String getLanguageCode(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().toUpperCase(Locale.US);
    }
}
