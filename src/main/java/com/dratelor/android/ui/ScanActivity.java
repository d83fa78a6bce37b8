/*
 * Activity that shows the SCAN screen's fragment through ScreenActivity.
 */
package com.dratelor.android.ui;

public class ScanActivity extends ScreenActivity {

    @Override
    public Screen getScreen() {
        return Screen.SCAN;
    }
}
