/*
 * List row for one permission. The constructor looks up its risk level and description resource
 * once from PermissionLists. bindView shows the name, the description and a color for the level.
 * Clicks do nothing and the row is reported disabled.
 */
package com.dratelor.android.ui.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.android.util.PermissionLists;
import com.dratelor.pro.android.R;

/**
 * List item for a single permission and its risk level.
 */
public class PrivacyLevelItem extends ListItem {

    private final String name;
    private final int riskLevel;
    private final int descriptionRes;

    public PrivacyLevelItem(String name) {
        this.name = name;
        // Looked up once here; later binds reuse these values.
        riskLevel = PermissionLists.getPermissionLevel(name);
        descriptionRes = PermissionLists.getPermissionDescription(name);
    }

    @Override
    public View bindView(View view) {
        ((TextView) view.findViewById(R.id.name)).setText(name);
        ((TextView) view.findViewById(R.id.desc)).setText(descriptionRes);

        final int drawable;
        // Levels 0, 1 and 2 map to green, yellow and orange, and any other value maps to red.
        switch (riskLevel) {
            case 0:
                drawable = R.color.status_green;
                break;
            case 1:
                drawable = R.color.status_yellow;
                break;
            case 2:
                drawable = R.color.status_orange;
                break;
            default:
                drawable = R.color.status_red;
        }

        ((ImageView) view.findViewById(R.id.status)).setImageResource(drawable);
        return view;
    }

    @Override
    public void onAction(Context context) {
        // no action for single privacy items
    }

    @Override
    public boolean isItemEnabled() {
        // False makes the adapter disable this row.
        return false;
    }

    @Override
    public Integer getLayoutResId() {
        return R.layout.list_item_privacy_detail;
    }

}
