/*
 * A ScreenActivity that shows Screen.STATUS and inherits everything else.
 */
package com.dratelor.android.ui;

public class StatusActivity extends ScreenActivity {

    @Override
    public Screen getScreen() {
        return Screen.STATUS;
    }
}
