/*
 * Builder for menu items that also sets the screen and highlight. Creating it stores its Context
 * on the item itself.
 */
package com.dratelor.android.ui.utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.dratelor.android.ui.Screen;

public class MenuListItemBuilder extends ListItemBuilder {

    final MenuListItem menuItem;

    public MenuListItemBuilder(MenuListItem listItem, Context context) {
        super(listItem, context);
        this.menuItem = listItem;
        // Stores the context on the item so its binding can reach resources later.
        menuItem.context = context;
    }

    public MenuListItemBuilder setScreen(Screen screen, FragmentManager fragmentManager) {
        menuItem.screen = screen;
        // Icon and fragment both come from the screen, so the screen must not be null.
        setIconRes(screen.getIconRes());
        setFragment(fragmentManager, screen.getFragmentClass());
        return this;
    }

    public MenuListItemBuilder highlight() {
        menuItem.highlighted = true;
        return this;
    }
}
