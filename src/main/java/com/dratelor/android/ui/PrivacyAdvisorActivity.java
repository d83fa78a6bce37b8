/*
 * Activity that shows the PRIVACY_ADVISOR screen's fragment through ScreenActivity.
 */
package com.dratelor.android.ui;

public class PrivacyAdvisorActivity extends ScreenActivity {

    @Override
    public Screen getScreen() {
        return Screen.PRIVACY_ADVISOR;
    }
}
