/*
 * Click action for menu items. It builds the item's fragment when a class is set, then navigates
 * with back stack through NavigationUtils, also passing the item's highlighted flag. Any Exception
 * thrown while creating the fragment or navigating is caught and ignored, so a failing menu click
 * does nothing.
 */
package com.dratelor.android.ui.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.support.v4.app.Fragment;

public class MenuItemAction implements ItemAction {

    final MenuListItem item;

    protected MenuItemAction(MenuListItem item) {
        this.item = item;
    }

    @Override
    public void onAction(Context context) {
        Fragment fragment = null;
        try {
            // Each click creates a new fragment instance.
            fragment = item.fragmentClass != null ? (Fragment) item.fragmentClass.newInstance() : null;
            NavigationUtils.navigateWithBackStack(context, item.intent, item.fragmentManager, fragment, item.arguments, item.highlighted);
        } catch (InstantiationException e) {
            // invalid fragment
        } catch (IllegalAccessException e) {
            // invalid fragment
        } catch (ActivityNotFoundException e) {
            // no activity to handle the intent
        } catch (Exception e) {
            // any other navigation failure is ignored
        }
    }
}
