/*
 * Home screen activity: ScreenActivity shows HomeFragment, and on first creation a launch intent
 * carrying a "fragment" extra also opens the screen with that ordinal.
 */
package com.dratelor.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dratelor.android.ui.utils.NavigationUtils;

public class HomeActivity extends ScreenActivity {

    @Override
    public Screen getScreen() {
        return Screen.HOME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a large screen NavigationUtils.createLaunchIntent sends the screen to open as the
        // ordinal in "fragment"; it replaces the home fragment in root_container
        if (savedInstanceState == null && getIntent().hasExtra("fragment")) {
            // The extra is a Screen ordinal, e.g. 4 selects TASK_MANAGER; hasExtra was checked
            // above, so the default 0 (HOME) is only a formality.
            Screen screen = Screen.values()[getIntent().getIntExtra("fragment", 0)];
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Runs the add of the root fragment that ScreenActivity.onCreate committed, so that
            // fragment is in place before navigate replaces it.
            fragmentManager.executePendingTransactions();
            // SETTINGS has no fragment class, so for it navigate receives a null fragment and only
            // the activity intent.
            Fragment fragment = screen.getFragmentClass() != null
                    ? Fragment.instantiate(this, screen.getFragmentClass().getName()) : null;
            NavigationUtils.navigate(this, new Intent(this, screen.getActivityClass()), fragmentManager,
                    fragment, NavigationUtils.extractArguments(getIntent()));
        }
    }
}
