/*
 * Adapter over ListItem objects of mixed subclasses. Each distinct item class gets a view type
 * number in the order its first item is added. Each row's layout comes from its item, which then
 * fills it in bindView. Clicks go to the item's onAction with the adapter's context, and
 * isItemEnabled decides per row whether it is enabled.
 */
package com.dratelor.android.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides a virtual list composed of {@link ListItem}s of different types.
 */
public class ListItemAdapter extends ArrayAdapter implements AdapterView.OnItemClickListener {

    /**
     * Maps item class to view type, e.g. adding MenuListItem, StatusItem, MenuListItem gives types
     * 0, 1, 0 and typeCount 2.
     */
    private Map itemTypes = new HashMap();
    private volatile int typeCount = 0;
    private boolean stableIds = true;
    private LayoutInflater inflater;
    
    public ListItemAdapter(Context context) {
        super(context, 0);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void addItem(ListItem item) {
        // The item is stored first, then its class is numbered only if it is new.
        super.add(item);
        if (!itemTypes.containsKey(item.getClass())) {
            itemTypes.put(item.getClass(), typeCount);
            typeCount++;
        }
    }

    /**
     * Routes the plain add through addItem so every stored item's class has a type;
     * getItemViewType unboxes the map value and needs it present.
     */
    @Override
    public void add(Object object) {
        addItem((ListItem) object);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list ask isEnabled for each position.
        return false;
    }

    @Override
    public void clear() {
        super.clear();
        // Type numbering restarts from 0 after a clear.
        itemTypes.clear();
        typeCount = 0;
    }

    @Override
    public int getItemViewType(int position) {
        Class type = ((ListItem) getItem(position)).getClass();
        return (Integer) itemTypes.get(type);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, relying on the view type to match it with the same
        // layout.
        if (convertView == null) {
            // inflate newly needed view
            convertView = inflater.inflate(((ListItem) getItem(position)).getLayoutResId(), null);
        }

        // The row view mirrors the item's enabled state.
        convertView.setEnabled(isEnabled(position));

        return ((ListItem) getItem(position)).bindView(convertView);
    }

    /**
     * Before any item is added typeCount is 0, and 1 is returned instead.
     */
    @Override
    public int getViewTypeCount() {
        // use typeCount but make sure it is at least 1, to prevent exceptions
        return (typeCount <= 0) ? 1 : typeCount;
    }


    @Override
    public boolean hasStableIds() {
        // stableIds is true and nothing here changes it, so this returns true.
        return stableIds ? true : super.hasStableIds();
    }

    @Override
    public boolean isEnabled(int position) {
        return ((ListItem) getItem(position)).isItemEnabled();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ((ListItem) getItem(position)).onAction(getContext());
    }
}
