/*
 * Click handler that starts a service with the stored intent and then finishes the message
 * fragment's activity, unless it is already finishing.
 */
package com.dratelor.android.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class RetryServiceListener implements View.OnClickListener {
    final MessageFragment fragment;
    final Context context;
    final Intent intent;

    RetryServiceListener(MessageFragment fragment, Context context, Intent intent) {
        this.fragment = fragment;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        // The stored intent is sent as given, with the action and extras it was built with.
        context.startService(intent);

        if (!fragment.getActivity().isFinishing()) {
            fragment.getActivity().finish();
        }
    }
}
