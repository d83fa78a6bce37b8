package com.dratelor.android.ui;

import android.view.View;

class BuyDismissListener implements View.OnClickListener {
    final MessageFragment fragment;

    BuyDismissListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.getActivity().isFinishing()) {
            fragment.getActivity().finish();
        }
    }
}
