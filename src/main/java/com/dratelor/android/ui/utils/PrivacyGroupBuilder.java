/*
 * Builder for privacy group items. It fills the group's application list with the installed
 * packages that request any of the given permissions. It stores that list and the group title in
 * the item's fragment arguments. The constructor that takes a FragmentManager also sets the task
 * manager activity and fragment as the item's targets.
 */
package com.dratelor.android.ui.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentManager;

import com.dratelor.android.ui.TaskManagerActivity;
import com.dratelor.android.ui.TaskManagerFragment;
import com.dratelor.android.util2.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class PrivacyGroupBuilder extends ListItemBuilder {

    final PrivacyGroupItem group;

    public PrivacyGroupBuilder(PrivacyGroupItem item, Context context) {
        super(item, context);
        this.group = item;
    }

    public PrivacyGroupBuilder(PrivacyGroupItem item, Context context, FragmentManager fragmentManager) {
        super(item, context);
        this.group = item;
        setActivity(TaskManagerActivity.class);
        setFragment(fragmentManager, TaskManagerFragment.class);
    }

    /**
     * Clearing first means a repeated call replaces the application list instead of appending to
     * it.
     */
    public PrivacyGroupBuilder filterByPermissions(final List filters, List installedPackagesList) {

        // clear
        group.applications.clear();

        // filter by permissions and extract application info
        for (PackageInfo pkgInfo : (ArrayList<PackageInfo>) CollectionUtil.filter(installedPackagesList, new PermissionFilter(group, filters))) {
            // Only each package's application info is kept, and its count is the number the row
            // shows.
            group.applications.add(pkgInfo.applicationInfo);
        }

        // Passed to the fragment under the key "applications".
        group.arguments.putParcelableArrayList("applications", group.applications);
        
        return this;
    }

    /**
     * Routes the inherited setter through setGroupTitleRes so the title also reaches the fragment
     * arguments.
     */
    @Override
    public ListItemBuilder setTitleRes(int titleResId) {
        return setGroupTitleRes(titleResId);
    }

    /**
     * Injects group title and sets it as fragment argument.
     *
     * @param titleResId Id of title resource
     * @return PrivacyGroupBuilder instance
     */
    public PrivacyGroupBuilder setGroupTitleRes(int titleResId) {
        // Must run first so group.title holds the new text before it is copied into the arguments.
        super.setTitleRes(titleResId);
        group.arguments.putCharSequence("privacy_group", group.title);
        return this;
    }

}
