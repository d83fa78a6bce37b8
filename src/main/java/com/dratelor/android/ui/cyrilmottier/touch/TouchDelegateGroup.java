package com.dratelor.android.ui.cyrilmottier.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A TouchDelegate that wraps other TouchDelegates. The first wrapped delegate that accepts
 * a finger-down keeps receiving the events until the finger is lifted or the gesture is cancelled.
 * <p/>
 * Use addDelegate() method of TouchDelegateGroup to add any TouchDelegate instances.
 */
public class TouchDelegateGroup extends TouchDelegate {
    /**
     * Bounds only satisfy the superclass constructor; onTouchEvent is overridden and never uses
     * them.
     */
    private static final Rect EMPTY_RECT = new Rect();
    
    private ArrayList delegates;
    /**
     * Delegate that accepted the current finger-down, or null when no gesture is routed.
     */
    private TouchDelegate activeDelegate;

    public TouchDelegateGroup(View uiView) {
        super(EMPTY_RECT, uiView);
    }

    /**
     * clear all the TouchDelegates.
     */
    public void clear() {
        if (delegates != null) {
            delegates.clear();
        }
        activeDelegate = null;
    }

    /**
     * Append a TouchDelegate to the group.
     * @param delegate - the TouchDelegate to add.
     */
    public void addDelegate(TouchDelegate delegate) {
        if (delegates == null) {
            delegates = new ArrayList();
        }
        delegates.add(delegate);
    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        TouchDelegate target = null;

        // On DOWN, delegates are asked in insertion order and the first that returns true takes
        // the gesture; later ones are not asked. MOVE goes to the active delegate. UP and CANCEL
        // go to it and then clear it. Any other action, or no active delegate, returns false.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (delegates != null) {
                    Iterator iterator = delegates.iterator();
                    while (iterator.hasNext()) {
                        TouchDelegate delegate = (TouchDelegate) iterator.next();
                        if (delegate != null) {
                            if (delegate.onTouchEvent(motionEvent)) {
                                activeDelegate = delegate;
                                return true;
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                target = activeDelegate;
                activeDelegate = null;
                break;

            case MotionEvent.ACTION_MOVE:
                target = activeDelegate;
                break;
        }

        return (target == null) ? false : target.onTouchEvent(motionEvent);
    }
}
