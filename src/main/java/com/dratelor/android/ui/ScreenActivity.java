package com.dratelor.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dratelor.android.ui.utils.NavigationUtils;
import com.dratelor.pro.android.R;

/**
 * Shows its {@link Screen}'s fragment in root_container, with the intent's extras as arguments.
 */
public abstract class ScreenActivity extends SherlockFragmentActivity {

    public abstract Screen getScreen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationUtils.applyEnterTransition(this);

        setContentView(R.layout.activity_screen);
        setTitle(getScreen().getTitleRes());

        // A recreated activity gets its fragment back from the saved state
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getScreen().getFragmentClass().getName(),
                    NavigationUtils.extractArguments(getIntent()));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.root_container, fragment, "root")
                    .commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        NavigationUtils.applyExitTransition(this);
    }
}
