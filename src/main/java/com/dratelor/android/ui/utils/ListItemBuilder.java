/*
 * Fluent builder that writes straight into a GeneralListItem's fields. Each setter returns the
 * builder for chaining. getItem returns the same object the builder was given, so every setter
 * changes that item in place. Setters that take resource ids resolve them with the builder's
 * Context at the time of the call.
 */
package com.dratelor.android.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;

public class ListItemBuilder {

    final GeneralListItem item;
    private Context context;

    public ListItemBuilder(GeneralListItem item, Context context) {
        this.item = item;
        this.context = context;
    }

    public GeneralListItem getItem() {
        return item;
    }

    public ListItemBuilder setIconRes(int iconResId) {
        // Resolves the drawable now; a later setIcon or setIconRes replaces it.
        item.icon = context.getResources().getDrawable(iconResId);
        return this;
    }

    /**
     * setIntent and setActivity both write the item's intent, so the last call wins.
     */
    public ListItemBuilder setIntent(Intent intent) {
        item.intent = intent;
        return this;
    }

    public ListItemBuilder setIcon(Drawable icon) {
        item.icon = icon;
        return this;
    }

    /**
     * The fragment class is only stored; the item's action instantiates it on each click.
     */
    public ListItemBuilder setFragment(FragmentManager fragmentManager, Class fragment) {
        item.fragmentManager = fragmentManager;
        item.fragmentClass = fragment;
        return this;
    }

    /**
     * Replaces the item's default action; with null, GeneralListItem.onAction does nothing on
     * click.
     */
    public ListItemBuilder setAction(ItemAction action) {
        item.action = action;
        return this;
    }

    public ListItemBuilder setTitle(CharSequence title) {
        item.title = title;
        return this;
    }

    /**
     * Builds an explicit intent for the activity class using the builder's Context.
     */
    public ListItemBuilder setActivity(Class activity) {
        item.intent = new Intent(context, activity);
        return this;
    }

    public ListItemBuilder setTitleRes(int titleResId) {
        // getText keeps any styling in the resource text.
        item.title = context.getResources().getText(titleResId);
        return this;
    }

    public ListItemBuilder setDescriptionRes(int descResId) {
        item.description = context.getResources().getText(descResId);
        return this;
    }
}
