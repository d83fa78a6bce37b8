/*
 * Filter that accepts packages requesting at least one permission from a given list;
 * PrivacyGroupBuilder uses it with CollectionUtil.filter.
 */
package com.dratelor.android.ui.utils;

import android.content.pm.PackageInfo;

import com.dratelor.android.util2.Filter;

import java.util.List;

class PermissionFilter implements Filter {

    final PrivacyGroupItem group;
    List permissions;

    public PermissionFilter(PrivacyGroupItem group, List permissions) {
        this.group = group;
        this.permissions = permissions;
    }

    public boolean requestsPermission(PackageInfo pkgInfo) {
        // A package with no requested-permissions array is rejected.
        if (pkgInfo.requestedPermissions != null) {
            for (String uses : pkgInfo.requestedPermissions) {
                if (permissions.contains(uses)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean accept(Object param) {
        // The parameter must be a PackageInfo, or the cast fails.
        return requestsPermission((PackageInfo) param);
    }
}
