/*
 * Horizontal row holding a content child and a checkmark ImageButton whose clickable region is
 * widened to a full-height strip at the row's right edge. After inflation, both children are found
 * by id and the checkmark gets its click listener. Each layout at a new size rebuilds a
 * TouchDelegateGroup holding one TouchDelegate for that strip. Changing the checked or enabled
 * state swaps the checkmark image and the row background. setItemViewEnabled uses the checkmark,
 * so it needs onFinishInflate to have found it first.
 */
package com.dratelor.android.ui.cyrilmottier.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dratelor.android.ui.cyrilmottier.touch.TouchDelegateGroup;
import com.dratelor.pro.android.R;

import java.util.ArrayList;

/**
 * Row with a content view and a checkmark whose touchable area is enlarged.
 */
public class LargeTouchableAreasView extends LinearLayout {

    private View contentView;
    
    private ImageButton checkmark;

    private final ArrayList touchAreas = new ArrayList();

    private TouchDelegateGroup touchDelegate;
    private int checkmarkMargin;

    /**
     * Package-private so CheckmarkClickListener can read it when toggling.
     */
    boolean checked = false;

    LargeTouchableAreasListener listener;
    
    /**
     * Starts false so the first setItemViewEnabled(true), made from onFinishInflate, passes the
     * change check and installs the click listener.
     */
    private boolean enabled = false;
    
    /**
     * -1 never equals a real size, so the first layout always builds the touch area.
     */
    private int lastWidth = -1;
    private int lastHeight = -1;

    public LargeTouchableAreasView(Context context) {
        super(context);
        init(context);
    }

    public LargeTouchableAreasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Disabled wins over checked: a disabled row gets the disabled background whatever its checked
     * value.
     */
    private void updateBackground() {
        if (!enabled) {
            setBackgroundResource(R.drawable.list_item_bg_disabled);
        } else if (checked) {
            setBackgroundResource(R.drawable.list_item_bg_selected);
        } else {
            setBackgroundResource(R.drawable.list_item_bg_general);
        }
    }
    
    private void init(Context context) {
        // children never take focus, touches are routed through the touch delegate
        setOrientation(LinearLayout.HORIZONTAL);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        touchDelegate = new TouchDelegateGroup(this);

        // Converts 20 dp to pixels with rounding, e.g. density 1.5 gives 20 * 1.5 + 0.5 = 30.5,
        // cast to 30.
        checkmarkMargin = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);        
    }
    

    private void addTouchArea(Rect rect, View view) {
        touchDelegate.addDelegate(new TouchDelegate(rect, view));
        touchAreas.add(new TouchArea(rect));
    }

    /**
     * The force flag redraws the image and background even when the value is unchanged, which
     * enabling needs because disabling replaced the checkmark image.
     */
    private void updateChecked(boolean checked, boolean force) {
        if (this.checked != checked || force) {
            this.checked = checked;
            checkmark.setImageResource(this.checked ? R.drawable.btn_check_on_holo_light : R.drawable.btn_check_off_holo_light);
            updateBackground();
        }
    }
    
    public View getContentView() {
        return contentView;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        checkmark = (ImageButton) findViewById(R.id.lta__checkmark);
        // Because enabled starts false, this call installs the checkmark listener and draws the
        // unchecked state.
        setItemViewEnabled(true); // init checkmark click listener
        
        contentView = findViewById(R.id.lta__content);
        if (contentView == null) {
            throw new RuntimeException("Content view not found.");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        final int width = r - l;
        final int height = b - t;

        // Layout passes that keep the same size skip the rebuild.
        if (width == lastWidth && height == lastHeight) {
            return;
        }
        this.lastWidth = width;
        this.lastHeight = height;

        // Cleared before adding so repeated rebuilds replace the strip instead of stacking
        // delegates.
        touchDelegate.clear();

        if (checkmark != null) {
            // The strip runs from the checkmark's width plus the margin left of the right edge to
            // the edge itself, e.g. width 480, checkmark 48, margin 30 gives left 402.
            addTouchArea(new Rect(width - checkmark.getWidth() - checkmarkMargin, 0, width, height), checkmark);
        }
        setTouchDelegate(touchDelegate);
    }

    public void setItemViewEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;

            if (enabled) {
                checkmark.setOnClickListener(new CheckmarkClickListener(this));
                // Re-enabling always resets the row to unchecked and redraws it.
                updateChecked(false, true);
            } else {
                // Disabling keeps the checked value but shows the disabled image, and with the
                // listener removed clicks no longer toggle.
                checkmark.setImageResource(R.drawable.btn_check_off_disabled_holo_light);
                checkmark.setOnClickListener(null);
                updateBackground();
            }
        }
    }

    public void setItemViewSelected(boolean selected) {
        updateChecked(selected, false);
    }


    public void setOnLargeTouchableAreasListener(LargeTouchableAreasListener onLargeTouchableAreasListener) {
        this.listener = onLargeTouchableAreasListener;
    }

}
