/*
 * Default click action for a GeneralListItem. It creates the item's fragment class, if any, with
 * its no-argument constructor, then hands it to NavigationUtils.navigate with the item's intent,
 * fragment manager and arguments.
 */
package com.dratelor.android.ui.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.support.v4.app.Fragment;

public class FragmentLaunchAction implements ItemAction {

    final GeneralListItem item;

    protected FragmentLaunchAction(GeneralListItem item) {
        this.item = item;
    }

    @Override
    public void onAction(Context context) {
        Fragment fragment = null;
        // Failures to create the fragment or to find an activity for the intent are swallowed, so
        // a badly set up item does nothing on click.
        try {
            // The item's fields are read at click time, so builder changes made after this action
            // was created still apply.
            fragment = item.fragmentClass != null ? (Fragment) item.fragmentClass.newInstance() : null;
            NavigationUtils.navigate(context, item.intent, item.fragmentManager, fragment, item.arguments);
        } catch (InstantiationException e) {
            // invalid fragment
        } catch (IllegalAccessException e) {
            // invalid fragment
        } catch (ActivityNotFoundException e) {
            // no activity to handle the intent
        }
    }
}
