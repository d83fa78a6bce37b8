/*
 * Privacy screen: it reads all installed packages with their requested permissions once, then
 * builds six fixed group rows. Each row filters that same list by one PermissionLists group. The
 * adapter handles the list's item clicks.
 */
package com.dratelor.android.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratelor.android.ui.utils.ListItemAdapter;
import com.dratelor.android.ui.utils.PrivacyGroupItem;
import com.dratelor.android.util.PermissionLists;
import com.dratelor.pro.android.R;

import java.util.List;

/**
 * One row per permission group with the number of installed apps requesting it; a row opens the
 * task manager with those apps.
 */
public class PrivacyAdvisorFragment extends MenuListFragment {

    @Override
    public Screen getScreen() {
        return Screen.PRIVACY_ADVISOR;
    }

    /**
     * Builds one row; every call receives the same packages list along with its own title and
     * permission list.
     */
    private void addGroup(ListItemAdapter adapter, int titleRes, List permissions, List packages) {
        adapter.addItem(new PrivacyGroupItem()
                .createFragmentBuilder(getActivity(), getFragmentManager())
                .setGroupTitleRes(titleRes)
                .filterByPermissions(permissions, packages)
                .getItem());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        // A single GET_PERMISSIONS query serves all six groups, and it runs on the thread that
        // calls onActivityCreated.
        List packages = activity.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        ListItemAdapter adapter = new ListItemAdapter(activity);

        // The rows appear in call order: accounts, contacts, phone, location, SMS, calls.
        addGroup(adapter, R.string.privacy_group_accounts, PermissionLists.getAccountPermissions(), packages);
        addGroup(adapter, R.string.privacy_group_contacts, PermissionLists.getContactPermissions(), packages);
        addGroup(adapter, R.string.privacy_group_phone, PermissionLists.getPhonePermissions(), packages);
        addGroup(adapter, R.string.privacy_group_location, PermissionLists.getLocationPermissions(), packages);
        addGroup(adapter, R.string.privacy_group_sms, PermissionLists.getSmsPermissions(), packages);
        addGroup(adapter, R.string.privacy_group_calls, PermissionLists.getCallPermissions(), packages);

        setListAdapter(adapter);
        // The adapter doubles as the item click listener, so a tapped position is handled by the
        // row at that position.
        getListView().setOnItemClickListener(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_menulist, null);

        ((TextView) root.findViewById(R.id.desc)).setText(R.string.desc_privacy_advisor);

        return root;
    }
}
