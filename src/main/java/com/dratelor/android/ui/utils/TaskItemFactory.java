/*
 * List item type for tasks that uses the list_item_task layout and picks its background from the
 * enabled flag. Its builders are AppDetailItemBuilders.
 */
package com.dratelor.android.ui.utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dratelor.pro.android.R;

public class TaskItemFactory extends GeneralListItem {

    /**
     * Defaults to false, so items show the disabled background until a builder calls
     * withEnabled(true).
     */
    boolean enabled;

    public AppDetailItemBuilder newDetailBuilder(
    		Context context, FragmentManager fragmentManager) {
    	return new AppDetailItemBuilder(this, context, fragmentManager);
    }
    
    @Override
    public ListItemBuilder createBuilder(Context context) {
    	// The generic builder has no fragment manager, so no activity or fragment target is set.
    	return newBuilder(context);
    }

    @Override
    public Integer getLayoutResId() {
    	return R.layout.list_item_task;
    }

    @Override
    protected void updateBackground(View view) {
    	if (enabled) {
    		view.setBackgroundResource(R.drawable.list_item_bg_general);
    	}
    	else {
    		view.setBackgroundResource(R.drawable.list_item_bg_disabled);
    	}
    }

    public AppDetailItemBuilder newBuilder(Context context) {
    	return new AppDetailItemBuilder(this, context);
    }
}
