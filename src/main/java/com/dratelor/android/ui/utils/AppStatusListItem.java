/*
 * Menu row showing the overall app status. Each bind asks a new AggregateChecker for a status
 * level, then picks the matching title, description and color. It formats the title into the
 * app_status string and makes it bold in that color. The general binding then writes the texts.
 */
package com.dratelor.android.ui.utils;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dratelor.android.checks.AggregateChecker;
import com.dratelor.android.util2.TextFormat;
import com.dratelor.pro.android.R;

public class AppStatusListItem extends MenuListItem {

    @Override
    public View bindView(View view) {
        // The status is fetched anew on every bind, using the context that MenuListItemBuilder
        // stores on the item, so this item must be built through that builder.
        final int status = (new AggregateChecker(context)).getStatus();

        final int color;
        final Resources res = context.getResources();
        switch (status) {
            case 0:
                title = res.getString(R.string.app_status_green);
                description = res.getString(R.string.app_status_green_desc);
                color = R.color.status_green;
                break;
            case 1:
                title = res.getString(R.string.app_status_yellow);
                description = res.getString(R.string.app_status_yellow_desc);
                color = R.color.status_yellow;
                break;
            case 2:
                title = res.getString(R.string.app_status_orange);
                description = res.getString(R.string.app_status_orange_desc);
                color = R.color.status_orange;
                break;
            // Any level other than 0, 1 or 2 is shown as red.
            default:
                title = res.getString(R.string.app_status_red);
                description = res.getString(R.string.app_status_red_desc);
                color = R.color.status_red;
        }
        // The level title is placed into the app_status string through its "appStatus"
        // placeholder.
        title = TextFormat.getString(res, R.string.app_status, "appStatus", title);

        TextView txtTitle = ((TextView) view.findViewById(R.id.name));
        txtTitle.setTypeface(null, Typeface.BOLD);
        txtTitle.setTextColor(res.getColor(color));
        // The superclass binding sets the formatted title and description texts on the same view
        // styled above.
        return super.bindView(view);
    }
}
