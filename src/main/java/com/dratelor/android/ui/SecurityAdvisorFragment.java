/*
 * Builds a list with one status row for each item from SecuritySettingsChecker, taking the row's
 * status provider, title, icon and intent from the item. The view is inflated in onCreateView, and
 * the adapter is filled in onActivityCreated once the activity exists. One ListItemAdapter serves
 * as both the list's data and its click listener, so a tap follows the row's intent. onResume
 * redraws the rows so their states are read afresh.
 */
package com.dratelor.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratelor.android.checks.SecuritySettingsChecker;
import com.dratelor.android.checks.SettingItem;
import com.dratelor.android.ui.utils.ListItemAdapter;
import com.dratelor.android.ui.utils.StatusItem;
import com.dratelor.pro.android.R;

/**
 * One status row per device security setting; a row opens the setting's system screen.
 */
public class SecurityAdvisorFragment extends MenuListFragment {

    @Override
    public Screen getScreen() {
        return Screen.SECURITY_ADVISOR;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        ListItemAdapter adapter = new ListItemAdapter(activity);

        // getItems yields untyped objects, so each one is cast to SettingItem.
        for (Object setting : new SecuritySettingsChecker(activity).getItems()) {
            SettingItem item = (SettingItem) setting;
            adapter.addItem(new StatusItem().newStatusBuilder(activity)
                    .setStatusProvider(item.getChecker())
                    .setTitleRes(item.getTitleRes())
                    .setIconRes(item.getIconRes())
                    .setIntent((Intent) item.getIntent())
                    .getItem());
        }

        setListAdapter(adapter);
        // Needs the list view, which exists only after onCreateView has returned.
        getListView().setOnItemClickListener(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout parameters are not applied to the
        // root.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_menulist, null);

        ((TextView) root.findViewById(R.id.desc)).setText(R.string.desc_security_advisor);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The states are read again on binding, after the user comes back from the settings.
        getListView().invalidateViews();
    }
}
