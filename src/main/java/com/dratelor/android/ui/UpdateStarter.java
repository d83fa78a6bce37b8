/*
 * Action of the last-update status row. It starts UpdaterService with the UPDATE action, using the
 * context handed to onAction.
 */
package com.dratelor.android.ui;

import android.content.Context;
import android.content.Intent;

import com.dratelor.android.updater.UpdaterService;
import com.dratelor.android.ui.utils.ItemAction;

public class UpdateStarter implements ItemAction {
    final StatusFragment fragment;

    protected UpdateStarter(StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(Context context) {
        Intent intent = new Intent(context, UpdaterService.class);
        intent.setAction("dratelor.intent.action.UPDATE");
        context.startService(intent);
    }
}
