/*
 * Work run when a list item is activated, given a Context.
 */
package com.dratelor.android.ui.utils;

import android.content.Context;

public interface ItemAction {
    public void onAction(Context context);
}
