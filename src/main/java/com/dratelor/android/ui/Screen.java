/*
 * Fixed table of screens: each constant ties together a title string, an icon, and the activity
 * and fragment classes that show it. ScreenActivity, HomeActivity and HomeFragment read these
 * through the getters. Constant order matters, because HomeActivity looks a screen up by the
 * ordinal carried in an intent extra.
 */
package com.dratelor.android.ui;

import com.dratelor.pro.android.R;

/**
 * The app's screens: each is shown by its activity on a phone, or by its fragment inside the home
 * screen's root_container on a large screen.
 */
public enum Screen {
    /**
     * Declaration order sets the ordinals, HOME 0, STATUS 1, SCAN 2, up to SETTINGS 9; reordering
     * the constants changes which screen a given ordinal opens.
     */
    HOME(R.string.screen_home, R.drawable.ic_screen_home, HomeActivity.class, HomeFragment.class),
    STATUS(R.string.screen_status, R.drawable.ic_screen_status, StatusActivity.class, StatusFragment.class),
    SCAN(R.string.screen_scan, R.drawable.ic_screen_scan, ScanActivity.class, LastScanFragment.class),
    FOUND_MALWARE(R.string.screen_found_malware, R.drawable.ic_status_found_malware, FoundMalwareActivity.class, FoundMalwareFragment.class),
    TASK_MANAGER(R.string.screen_task_manager, R.drawable.ic_screen_task_manager, TaskManagerActivity.class, TaskManagerFragment.class),
    /**
     * APP_DETAILS reuses the task manager icon and is not in HomeFragment's MENU.
     */
    APP_DETAILS(R.string.screen_app_details, R.drawable.ic_screen_task_manager, AppDetailActivity.class, AppDetailFragment.class),
    PRIVACY_ADVISOR(R.string.screen_privacy_advisor, R.drawable.ic_screen_privacy_advisor, PrivacyAdvisorActivity.class, PrivacyAdvisorFragment.class),
    SECURITY_ADVISOR(R.string.screen_security_advisor, R.drawable.ic_security_lock_screen, SecurityAdvisorActivity.class, SecurityAdvisorFragment.class),
    LOG(R.string.screen_log, R.drawable.ic_status_log, LogActivity.class, LogFragment.class),
    /**
     * ScreenActivity calls getName on the fragment class, so no ScreenActivity subclass can return
     * SETTINGS from getScreen.
     */
    SETTINGS(R.string.screen_settings, R.drawable.ic_screen_settings, SettingsActivity.class, null);

    private final int titleRes;
    private final int iconRes;
    private final Class activityClass;
    private final Class fragmentClass;

    Screen(int titleRes, int iconRes, Class activityClass, Class fragmentClass) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.activityClass = activityClass;
        this.fragmentClass = fragmentClass;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Class getActivityClass() {
        return activityClass;
    }

    /**
     * Null for a screen that has no fragment (settings): it always opens its activity.
     */
    public Class getFragmentClass() {
        return fragmentClass;
    }
}
