/*
 * LinearLayout that implements Checkable with a plain boolean, so a list can mark the row as
 * checked. Setting or toggling only changes the flag, and this class triggers no redraw or
 * drawable state change.
 */
package com.dratelor.android.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private boolean checked = false;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void toggle() {
        // Flips the stored flag; like setChecked, it has no visual effect here.
        this.checked = !checked;
    }
}
