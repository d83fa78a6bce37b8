/*
 * List row driven by a Checker. Each bind reads the status to pick a state icon and takes the
 * checker's summary as the description before the general binding runs. StatusItemBuilder sets the
 * checker and the alwaysEnabled flag, and the checker must be set before binding or enabling is
 * checked.
 */
package com.dratelor.android.ui.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dratelor.android.util2.Checker;
import com.dratelor.pro.android.R;

/**
 * Status item.
 */
public class StatusItem extends GeneralListItem {

    Checker status;
    boolean alwaysEnabled;

    @Override
    public View bindView(View view) {
        final int resId;
        // Status 0 shows green, 1 yellow, and any other value red.
        switch (status.getStatus()) {
            case 0:
                resId = R.drawable.ic_state_green;
                break;
            case 1:
                resId = R.drawable.ic_state_yellow;
                break;
            default:
                resId = R.drawable.ic_state_red;
                break;
        }
        // Set before the superclass binding, so the summary is what it displays.
        description = status.getSummary();
        ((ImageView) view.findViewById(R.id.status)).setImageResource(resId);
        return super.bindView(view);
    }

    @Override
    public boolean isItemEnabled() {
        // A row with status 0 is disabled unless alwaysEnabled is set; any other status enables
        // it.
        return status.getStatus() != 0 || alwaysEnabled;
    }

    @Override
    public ListItemBuilder createBuilder(Context context) {
        return newStatusBuilder(context);
    }
    

    @Override
    public Integer getLayoutResId() {
        return R.layout.list_item_status;
    }

    public StatusItemBuilder newStatusBuilder(Context context) {
        return new StatusItemBuilder(this, context);
    }
}
