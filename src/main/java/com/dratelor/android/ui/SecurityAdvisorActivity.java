/*
 * A ScreenActivity that shows Screen.SECURITY_ADVISOR and inherits everything else.
 */
package com.dratelor.android.ui;

public class SecurityAdvisorActivity extends ScreenActivity {

    @Override
    public Screen getScreen() {
        return Screen.SECURITY_ADVISOR;
    }
}
