/*
 * Click handler for the buy message: it opens this app's page in a store app and then finishes the
 * activity that holds the message.
 */
package com.dratelor.android.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BuyMarketListener implements View.OnClickListener {
    final MessageFragment fragment;
    final Context context;

    BuyMarketListener(MessageFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Opens the app's store page and closes the message.
     */
    @Override
    public void onClick(View view) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));

        // The finishing check means an activity that is already finishing is not finished a second
        // time.
        if (!fragment.getActivity().isFinishing()) {
            fragment.getActivity().finish();
        }
    }
}
