/*
 * A ScreenActivity that shows Screen.TASK_MANAGER and inherits everything else.
 */
package com.dratelor.android.ui;

public class TaskManagerActivity extends ScreenActivity {

    @Override
    public Screen getScreen() {
        return Screen.TASK_MANAGER;
    }
}
