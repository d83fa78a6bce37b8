/*
 * Loads tip items off the main thread and hands them to a subclass. doInBackground takes a Context
 * as its first parameter and has ItemProvider load tips from a localized and an English URL.
 * onPostExecute passes the list to onItemsLoaded, replacing a null or empty result with a one-item
 * list holding an offline tip.
 */
package com.dratelor.android.ui.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.tips.loader.core.impl.ItemProvider;
import com.tips.model.core.impl.TipsBuilder;
import com.dratelor.android.TipOfDaySource;
import com.dratelor.pro.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the quick tips in the background; falls back to an offline tip when none are loaded.
 */
public abstract class ItemLoaderTask extends AsyncTask {

    /**
     * Created in loadItems, so deliverResult relies on loadItems having run first on the same
     * task.
     */
    private TipsBuilder offlineTip;

    @Override
    protected Object doInBackground(Object[] params) {
        return loadItems((Context) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((List) result);
    }

    protected final List loadItems(Context... params) {
        Context context = params[0];

        // The offline tip is prepared before loading so it is ready if the load yields nothing.
        offlineTip = new TipsBuilder();
        offlineTip.setText(context.getString(R.string.quick_tips_offline_tip));

        TipOfDaySource tipSource = new TipOfDaySource();
        return ItemProvider.loadTips(
                context,
                tipSource.getLocalizedTipUrl(context),
                tipSource.getEnglishTipUrl(context),
                tipSource
        );
    }

    protected final void deliverResult(List items) {
        // Both null and empty count as no result, e.g. an empty list becomes a list with the
        // offline tip alone.
        if (items == null || items.size() == 0) {
            items = new ArrayList();
            items.add(offlineTip);
        }
        onItemsLoaded(items);
    }

    protected abstract void onItemsLoaded(List items);
}
