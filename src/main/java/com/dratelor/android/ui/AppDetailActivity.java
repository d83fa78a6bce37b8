/*
 * Activity that shows the APP_DETAILS screen's fragment through ScreenActivity.
 */
package com.dratelor.android.ui;

public class AppDetailActivity extends ScreenActivity {

    @Override
    public Screen getScreen() {
        return Screen.APP_DETAILS;
    }
}
