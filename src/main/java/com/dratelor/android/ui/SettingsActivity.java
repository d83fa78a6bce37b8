/*
 * A preference screen built from R.xml.preferences and titled from Screen.SETTINGS. It plays
 * NavigationUtils' enter transition on create and its exit transition on finish.
 */
package com.dratelor.android.ui;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.dratelor.android.ui.utils.NavigationUtils;
import com.dratelor.pro.android.R;

/**
 * The settings screen: the default shared preferences, which MainService listens to.
 */
public class SettingsActivity extends SherlockPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationUtils.applyEnterTransition(this);

        setTitle(Screen.SETTINGS.getTitleRes());
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so it applies to the exit that finish starts.
        NavigationUtils.applyExitTransition(this);
    }
}
