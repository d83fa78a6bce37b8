/*
 * Fluent builder that configures a TaskItemFactory's list item by writing a package name into the
 * factory's argument bundle and setting its enabled flag. The fragment-manager constructor also
 * targets AppDetailActivity and AppDetailFragment for navigation.
 */
package com.dratelor.android.ui.utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.dratelor.android.ui.AppDetailActivity;
import com.dratelor.android.ui.AppDetailFragment;

public class AppDetailItemBuilder extends ListItemBuilder {

    /**
     * Kept typed as TaskItemFactory so the builder can reach its enabled field and argument
     * bundle.
     */
    final TaskItemFactory factory;

    public AppDetailItemBuilder(TaskItemFactory factory, Context context) {
        super(factory, context);
        this.factory = factory;
    }
    
    public AppDetailItemBuilder(TaskItemFactory factory, Context context, FragmentManager fragmentManager) {
        super(factory, context);
        this.factory = factory;
        setActivity(AppDetailActivity.class);
        setFragment(fragmentManager, AppDetailFragment.class);
    }

    public AppDetailItemBuilder withPackageName(String pname) {
        // Stored under the key "package_name".
        factory.arguments.putString("package_name", pname);
        return this;
    }

    public AppDetailItemBuilder withEnabled(boolean enabled) {
    	factory.enabled = enabled;
        return this;
    }
}
