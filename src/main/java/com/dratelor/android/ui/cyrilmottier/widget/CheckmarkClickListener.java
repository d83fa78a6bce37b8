/*
 * Click handler for the row's checkmark that flips the checked state through setItemViewSelected,
 * then reports the new state to the row's listener when one is set.
 */
package com.dratelor.android.ui.cyrilmottier.widget;

import android.view.View;

class CheckmarkClickListener implements View.OnClickListener {

    final LargeTouchableAreasView view;
    
    CheckmarkClickListener(LargeTouchableAreasView view) {
        this.view = view; 
    }
    
    @Override
    public void onClick(View v) {
        // The row's checked field is read before the call, so the new value is always the opposite
        // of the old one, and the listener then sees that new value.
        view.setItemViewSelected(!view.checked);
        if (view.listener != null) {
            view.listener.onCheckedChanged(view, view.checked);
        }
    }
}
