/*
 * Supplies the tip-sync configuration for this app: the app version, a fixed product code and sync
 * version, and the download URLs of the tip-of-day XML, one for the device language and one fixed
 * to English.
 */
package com.dratelor.android;

import android.content.Context;

import com.tips.sync.client.config.TipSyncConfig;

import java.net.MalformedURLException;
import java.net.URL;

public class TipOfDaySource extends TipSyncConfig {
    @Override
    public String getAppVersion(Context context) {
        return DrateLorApp.getAppVersion(context);
    }

    @Override
    public String getProductCode(Context context) {
        return "VFANP";
    }

    @Override
    public int getSyncVersion(Context context) {
        return 5;
    }

    public URL getLocalizedTipUrl(Context context) {
        try {
            // The language code from the inherited getLanguageCode fills the %s, so a code of "DE"
            // gives TipOfDay_DE.xml.
            return new URL(String.format("http://download.tips.example/VFAND/SyncTipofDay-5/TipOfDay_%s.xml", new Object[]{getLanguageCode(context)}));
        } catch (MalformedURLException e) {
            // A malformed URL gives null, so callers must check the result before using it.
            return null;
        }
    }

    public URL getEnglishTipUrl(Context context) {
        try {
            return new URL(String.format("http://download.tips.example/VFAND/SyncTipofDay-5/TipOfDay_%s.xml", new Object[]{"EN"}));
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
