package com.dratelor.android.ui;

import com.actionbarsherlock.app.SherlockListFragment;

/**
 * A list screen: the fragment that a {@link Screen} shows.
 */
public abstract class MenuListFragment extends SherlockListFragment {
    public abstract Screen getScreen();
}
