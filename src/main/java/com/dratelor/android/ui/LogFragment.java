/*
 * Log screen: it reads every LogHelper entry once, when the activity is created, and shows each as
 * a single-line row. When nothing has been logged, the empty text is shown instead.
 */
package com.dratelor.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dratelor.android.main.providers.LogHelper;
import com.dratelor.android.ui.utils.NavigationUtils;
import com.dratelor.pro.android.R;

/**
 * The log: what LogHelper wrote, newest first.
 */
public class LogFragment extends MenuListFragment {

    @Override
    public Screen getScreen() {
        return Screen.LOG;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shown when getEntries returns an empty list, for example before the log file exists.
        setEmptyText(getString(R.string.empty));
        // The file is read once, here, so entries logged later appear only after the fragment is
        // created again.
        setListAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1,
                LogHelper.getEntries(getActivity())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_menulist, null);

        ((TextView) root.findViewById(R.id.desc)).setText(R.string.desc_log);

        NavigationUtils.assignContainerIds(root);

        return root;
    }
}
