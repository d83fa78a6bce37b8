/*
 * Activity that shows the LOG screen's fragment through ScreenActivity.
 */
package com.dratelor.android.ui;

public class LogActivity extends ScreenActivity {

    @Override
    public Screen getScreen() {
        return Screen.LOG;
    }
}
