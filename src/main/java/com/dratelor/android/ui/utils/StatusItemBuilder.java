/*
 * Builder that adds the status checker and the always-enabled flag to a StatusItem.
 */
package com.dratelor.android.ui.utils;

import android.content.Context;

import com.dratelor.android.util2.Checker;

public class StatusItemBuilder extends ListItemBuilder {

    final StatusItem statusItem;

    public StatusItemBuilder(StatusItem item, Context context) {
        super(item, context);
        this.statusItem = item;
    }


    /**
     * Required before the item is bound, since binding reads the checker.
     */
    public StatusItemBuilder setStatusProvider(Checker status) {
        statusItem.status = status;
        return this;
    }

    public StatusItemBuilder setAlwaysEnabled(boolean alwaysEnabled) {
        statusItem.alwaysEnabled = alwaysEnabled;
        return this;
    }
}
