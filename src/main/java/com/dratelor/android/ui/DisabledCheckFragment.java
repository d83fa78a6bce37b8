/*
 * On every start, if the item provider has a timestamp other than -1 and reports the app disabled,
 * shows the disabled message through ToolkitMessageActivity with the flag true.
 */
package com.dratelor.android.ui;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.toolkit.lib.core.state.ItemProvider;
import com.dratelor.pro.android.R;

public class DisabledCheckFragment extends Fragment {
    public static final String TAG = DisabledCheckFragment.class.getSimpleName();

    @Override
    public void onStart() {
        super.onStart();

        Context context = getActivity();

        long time = ItemProvider.getTimestamp(context);

        if (time != -1 && ItemProvider.isDisabled(context)) {
            ToolkitMessageActivity.showMessage(context, context.getString(R.string.msg_app_disabled), true);
        }
    }
}
