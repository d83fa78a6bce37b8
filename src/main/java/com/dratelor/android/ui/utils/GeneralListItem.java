package com.dratelor.android.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.pro.android.R;

public class GeneralListItem extends ListItem {

    protected Drawable icon = null;
    protected CharSequence title = null;
    protected CharSequence description = null;
    protected Intent intent = null;
    protected FragmentManager fragmentManager = null;
    protected Class fragmentClass = null;
    /**
     * Starts empty; builders add fragment arguments here.
     */
    protected Bundle arguments = new Bundle();
    /**
     * By default passes fragmentClass, intent and arguments to NavigationUtils.navigate. Builders
     * or subclasses may replace it.
     */
    protected ItemAction action = new FragmentLaunchAction(this);

    /**
     * Binds individual list items to their relevant data.
     *
     * @param view View to bind with data.
     */
    @Override
    public View bindView(View view) {
        ((TextView) view.findViewById(R.id.name)).setText(title);

        // desc and icon are optional in the layout. A null value hides the view with GONE, so it
        // takes no space.
        TextView desc = (TextView) view.findViewById(R.id.desc);
        if (desc != null) {
            if (description != null) {
                desc.setText(description);
                desc.setVisibility(View.VISIBLE);
            } else {
                desc.setVisibility(View.GONE);
            }
        }

        ImageView iconContainer = (ImageView) view.findViewById(R.id.icon);
        if (iconContainer != null) {
            if (icon != null) {
                iconContainer.setImageDrawable(icon);
                iconContainer.setVisibility(View.VISIBLE);
            } else {
                iconContainer.setVisibility(View.GONE);
            }
        }

        // Reapplied on every bind because a recycled view may carry another item's background.
        updateBackground(view);
        return view;
    }

    /**
     * On list item click.
     *
     * @param context Context to use for the item action.
     */
    @Override
    public void onAction(Context context) {
        // A null action makes the click do nothing.
        if (action != null) {
            action.onAction(context);
        }
    }

    /**
     * Gets a builder instance
     *
     * @param context Context to pass to builder.
     * @return ListItemBuilder instance.
     */
    public ListItemBuilder createBuilder(Context context) {
        return new ListItemBuilder(this, context);
    }

    /**
     * Returns the layout resource to use to render this list item.
     */
    @Override
    public Integer getLayoutResId() {
        return R.layout.list_item_general;
    }

    protected void updateBackground(View view) {
        if (isItemEnabled()) {
            view.setBackgroundResource(R.drawable.list_item_bg_general);
        } else {
            view.setBackgroundResource(R.drawable.list_item_bg_disabled);
        }
    }
}
