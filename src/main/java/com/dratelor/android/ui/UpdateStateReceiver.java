/*
 * While StatusFragment is resumed, listens for update-state broadcasts. For FINISHED or EXCEPTION
 * it shows a long toast: the "description" extra resource if present, otherwise a default per
 * state. The text is parsed as HTML. It then invalidates the fragment's list so the rows redraw.
 */
package com.dratelor.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.widget.Toast;

import com.dratelor.android.updater.UpdaterState;
import com.dratelor.pro.android.R;

class UpdateStateReceiver extends BroadcastReceiver {
    final StatusFragment fragment;

    UpdateStateReceiver(StatusFragment fragment) {
        this.fragment = fragment;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("dratelor.intent.action.UPDATE_STATE_CHANGED");
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UpdaterState state = intent.getParcelableExtra("state");
        int description;

        switch (state.getState()) {
            case FINISHED:
                description = intent.getIntExtra("description", R.string.msg_update_successful);
                break;
            case EXCEPTION:
                description = intent.getIntExtra("description", R.string.msg_update_exception_bad_file);
                break;
            // Every other state returns without a toast or redraw.
            default:
                return;
        }


        Toast.makeText(context, Html.fromHtml(context.getString(description)), Toast.LENGTH_LONG).show();

        fragment.getListView().invalidateViews();
    }
}
