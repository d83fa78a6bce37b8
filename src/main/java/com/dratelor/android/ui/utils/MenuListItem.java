/*
 * Menu entry using the menu_item layout and dark backgrounds, whose click action navigates with
 * back stack. MenuListItemBuilder sets its Screen, highlighted flag and Context. createBuilder
 * returns that builder type, so the context is filled in whenever a builder is made.
 */
package com.dratelor.android.ui.utils;

import android.content.Context;
import android.view.View;

import com.dratelor.android.ui.Screen;
import com.dratelor.pro.android.R;

/**
 * Menu item, optionally highlighted and linked to a {@link Screen}.
 */
public class MenuListItem extends GeneralListItem {

    protected Screen screen;
    protected boolean highlighted = false;
    /**
     * Stays null until a MenuListItemBuilder is created for this item; AppStatusListItem reads it
     * when binding.
     */
    protected Context context = null;

    public MenuListItem() {
        // Replaces the FragmentLaunchAction the superclass field assigns.
        action = new MenuItemAction(this);
    }

    @Override
    public ListItemBuilder createBuilder(Context context) {
        return newMenuBuilder(context);
    }

    @Override
    public Integer getLayoutResId() {
        return R.layout.menu_item;
    }

    @Override
    protected void updateBackground(View view) {
        // Same enabled rule as the superclass but with dark drawables.
        if (!isItemEnabled()) {
            view.setBackgroundResource(R.drawable.list_item_bg_disabled_dark);
        } else {
            view.setBackgroundResource(R.drawable.list_item_bg_general_dark);
        }
    }

    public Screen getScreen() {
        return screen;
    }

    public MenuListItemBuilder newMenuBuilder(Context context) {
        return new MenuListItemBuilder(this, context);
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
