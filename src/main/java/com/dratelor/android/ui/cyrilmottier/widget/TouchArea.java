/*
 * Holds the rectangle of one enlarged touch region.
 */
package com.dratelor.android.ui.cyrilmottier.widget;

import android.graphics.Rect;

class TouchArea {
    public Rect bounds;

    public TouchArea(Rect bounds) {
        this.bounds = bounds;
    }
}
