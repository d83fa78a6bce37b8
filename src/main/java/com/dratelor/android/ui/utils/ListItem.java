package com.dratelor.android.ui.utils;

import android.view.View;

/**
 * Base class for all list entries.
 */
public abstract class ListItem implements ItemAction {

    /**
     * Evaluates the list item and returns the resource ID of a layout to use to
     * render the item.
     */
    public abstract Integer getLayoutResId();

    /**
     * Binds form elements contained within the inflated layout to data.
     *
     * @param view View to bind.
     * @return The bound view.
     */
    View bindView(View view) {
        return view;
    }

    /**
     * Whether the item should be enabled.
     */
    boolean isItemEnabled() {
        // The adapter uses this for both isEnabled and the view's enabled state. Defaults to true.
        return true;
    }
}
