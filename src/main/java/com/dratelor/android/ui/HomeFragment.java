/*
 * Builds the home list in three stages: a status row, then one menu row for each entry of MENU,
 * then the tips, which are appended when ItemLoaderTask delivers them. The adapter also serves as
 * the list's item click listener, so it handles every tap. A headless DisabledCheckFragment is
 * added once per fragment manager. Each resume invalidates the list views so that the rows are
 * bound again.
 */
package com.dratelor.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tips.model.core.impl.TipsBuilder;
import com.dratelor.android.ui.utils.AppStatusListItem;
import com.dratelor.android.ui.utils.ItemLoaderTask;
import com.dratelor.android.ui.utils.ListItemAdapter;
import com.dratelor.android.ui.utils.MenuListItem;
import com.dratelor.pro.android.R;

import java.util.List;

/**
 * Home fragment: the overall status, a row per screen and the quick tips.
 */
public class HomeFragment extends MenuListFragment {

    /**
     * Order of the menu rows under the status row; because STATUS is listed here too, it appears
     * twice, once as the status row and once as a plain menu row.
     */
    private static final Screen[] MENU = {Screen.STATUS, Screen.SCAN, Screen.FOUND_MALWARE,
            Screen.TASK_MANAGER, Screen.PRIVACY_ADVISOR, Screen.SECURITY_ADVISOR, Screen.LOG,
            Screen.SETTINGS};

    @Override
    public Screen getScreen() {
        return Screen.HOME;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fragmentManager = getFragmentManager();
        final FragmentActivity fragmentActivity = getActivity();

        final ListItemAdapter adapter = new ListItemAdapter(fragmentActivity);

        // Unlike the menu rows, the status row is an AppStatusListItem, tied to STATUS and
        // StatusActivity and given no title resource.
        adapter.addItem(new AppStatusListItem()
                .newMenuBuilder(fragmentActivity)
                .setScreen(Screen.STATUS, fragmentManager)
                .setActivity(StatusActivity.class)
                .getItem());

        for (Screen screen : MENU) {
            adapter.addItem(new MenuListItem()
                    .newMenuBuilder(fragmentActivity)
                    .setScreen(screen, fragmentManager)
                    .setTitleRes(screen.getTitleRes())
                    .setActivity(screen.getActivityClass())
                    .getItem());
        }

        setListAdapter(adapter);
        getListView().setOnItemClickListener(adapter);

        // Each tip becomes a plain menu row at the end of the list
        new ItemLoaderTask() {
            @Override
            protected void onItemsLoaded(List items) {
                // The tips arrive after setListAdapter has already run, so they go into the live
                // adapter. Each item is cast to TipsBuilder to get its text, and the tip rows get
                // no screen or activity.
                for (Object tip : items) {
                    adapter.addItem(new MenuListItem()
                            .newMenuBuilder(fragmentActivity)
                            .setTitle(((TipsBuilder) tip).getText())
                            .getItem());
                }
            }
        }.execute(new Context[] {fragmentActivity});

        // The tag lookup stops a second DisabledCheckFragment from being added when
        // onActivityCreated runs again with the saved fragments restored.
        if (fragmentManager.findFragmentByTag(DisabledCheckFragment.TAG) == null) {
            fragmentManager.beginTransaction()
                    .add(new DisabledCheckFragment(), DisabledCheckFragment.TAG)
                    .commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent; the fragment's container adds the returned root.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_menulist, null);

        ((TextView) root.findViewById(R.id.desc)).setText(R.string.desc_home);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The status row reads the checks again when it is bound
        getListView().invalidateViews();
    }
}
