/*
 * Lists apps using TaskListLoader under loader id 0, always with the fragment's arguments. The
 * loader starts in onActivityCreated and is restarted on every resume and whenever refresh is
 * chosen. While loading, the refresh menu item shows a reload view, which is cleared on finish or
 * reset. Each result replaces the adapter's contents. The header mentions the privacy group when
 * "privacy_group" is given.
 */
package com.dratelor.android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dratelor.android.ui.utils.GeneralListItem;
import com.dratelor.android.ui.utils.ListItemAdapter;
import com.dratelor.android.ui.utils.NavigationUtils;
import com.dratelor.android.util2.TextFormat;
import com.dratelor.pro.android.R;

import java.util.List;

public class TaskManagerFragment extends MenuListFragment implements
        LoaderManager.LoaderCallbacks<List<GeneralListItem>> {
    private static final String TAG = TaskManagerFragment.class
            .getSimpleName();

    private ListItemAdapter adapter;

    /**
     * Null until the options menu is created. onCreateLoader can run before that, hence the null
     * checks.
     */
    private MenuItem refreshItem;

    @Override
    public Screen getScreen() {
        return Screen.TASK_MANAGER;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new ListItemAdapter(getActivity());

        setEmptyText(getString(R.string.empty));
        setListAdapter(adapter);
        // Hides the list behind the progress indicator until the first results arrive in
        // onLoadFinished.
        setListShown(false);

        getListView().setOnItemClickListener(adapter);

        // forceLoad starts the first load at once instead of waiting for the loader to decide.
        getLoaderManager().initLoader(0, getArguments(), this).forceLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public Loader<List<GeneralListItem>> onCreateLoader(int id, Bundle args) {
        FragmentActivity activity = getActivity();

        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.item_reload);
        }

        return new TaskListLoader(activity, this, args);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tasks_menu, menu);
        refreshItem = menu.findItem(R.id.menu_refresh);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_menulist, null);

        if (getArguments().containsKey("privacy_group")) {
            // The group is upper-cased and put into the "privacyGroup" placeholder. For example,
            // "location" becomes "LOCATION".
            String privacy = getArguments().getString("privacy_group").toUpperCase();
            ((TextView) root.findViewById(R.id.desc)).setText(TextFormat.getString(getActivity(),
                    R.string.desc_taskmanager_privacy, "privacyGroup", privacy));
        } else {
            ((TextView) root.findViewById(R.id.desc))
                    .setText(R.string.desc_taskmanager);
        }

        NavigationUtils.assignContainerIds(root);

        return root;
    }

    @Override
    public void onLoadFinished(Loader<List<GeneralListItem>> loader,
            List<GeneralListItem> data) {
        // Clearing first means each reload replaces the rows. Without it, every restart would
        // append duplicates.
        adapter.clear();

        for (GeneralListItem item : data) {
            adapter.addItem(item);
        }

        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }

        // Shows the list with animation when the fragment is on screen, and without animation when
        // the load finished earlier.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<GeneralListItem>> loader) {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
        // The loader's data is no longer valid, so the rows built from it are removed.
        adapter.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.menu_refresh:
                result = true;
                // restartLoader drops the current loader and calls onCreateLoader again, which
                // switches on the reload view.
                getLoaderManager().restartLoader(0, getArguments(), this);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads so the list reflects apps started or stopped in the meantime. On first display
        // this follows the initLoader call in onActivityCreated.
        getLoaderManager().restartLoader(0, getArguments(), this);
    }
}
