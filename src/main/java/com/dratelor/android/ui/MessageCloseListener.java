/*
 * Close button of the plain message view. It finishes the fragment's activity unless that activity
 * is already finishing, so finish is not called twice.
 */
package com.dratelor.android.ui;

import android.view.View;

class MessageCloseListener implements View.OnClickListener {
    final MessageFragment fragment;

    MessageCloseListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.getActivity().isFinishing()) {
            fragment.getActivity().finish();
        }
    }
}
