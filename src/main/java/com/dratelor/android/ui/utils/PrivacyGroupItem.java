package com.dratelor.android.ui.utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.dratelor.pro.android.R;

import java.util.ArrayList;

public class PrivacyGroupItem extends GeneralListItem {

    /**
     * ApplicationInfo entries filled by PrivacyGroupBuilder.filterByPermissions.
     */
    final ArrayList applications = new ArrayList();

    @Override
    public View bindView(View view) {
        ((TextView) view.findViewById(R.id.count)).setText(String.valueOf(applications.size()));
        // The count view shows the number of matching applications before the shared fields are
        // bound.
        return super.bindView(view);
    }

    /**
     * Gets an instance of {@link PrivacyGroupBuilder}.
     *
     * @param context Context use for builder.
     * @param fragmentManager Android FragmentManager to inject into {@link PrivacyGroupBuilder}.
     * @return PrivacyGroupBuilder instance.
     */
    public PrivacyGroupBuilder createFragmentBuilder(Context context, FragmentManager fragmentManager) {
        // This variant also sets TaskManagerActivity and TaskManagerFragment as navigation
        // targets.
        return new PrivacyGroupBuilder(this, context, fragmentManager);
    }

    /**
     * Whether this {@link ListItem} should be enabled.
     * Returns true if applications is not 0 else false.
     *
     * @return boolean
     */
    @Override
    public boolean isItemEnabled() {
        // An empty group cannot be clicked.
        return applications.size() != 0;
    }

    @Override
    public ListItemBuilder createBuilder(Context context) {
        // Generic builder requests get a PrivacyGroupBuilder with no activity or fragment set.
        return newBuilder(context);
    }

    /**
     * Returns an id of an resource layout to use when rendering this {@link ListItem}.
     */
    @Override
    public Integer getLayoutResId() {
        return R.layout.list_item_privacy;
    }

    /**
     * Creates a new {@link PrivacyGroupBuilder} instance with context injected.
     */
    public PrivacyGroupBuilder newBuilder(Context context) {
        return new PrivacyGroupBuilder(this, context);
    }

}
