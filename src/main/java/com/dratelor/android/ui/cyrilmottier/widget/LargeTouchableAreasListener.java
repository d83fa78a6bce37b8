/*
 * Callback the row calls after each checkmark click, with the new checked state.
 */
package com.dratelor.android.ui.cyrilmottier.widget;

public interface LargeTouchableAreasListener {
    public void onCheckedChanged(LargeTouchableAreasView view, boolean checked);
}
