/*
 * Stand-in for an outside licensing library that nobody serves (com.toolkit.*): the toolkit's
 * state, read from the shared preferences "toolkit_state". Nothing here writes them (only tests
 * do); only the members this app calls.
 */
package com.toolkit.lib.core.state;

import android.content.Context;
import android.content.SharedPreferences;

public final class ItemProvider {

    private ItemProvider() {
    }

    private static SharedPreferences getState(Context context) {
        return context.getSharedPreferences("toolkit_state", Context.MODE_PRIVATE);
    }

    /**
     * -1 when no state is stored.
     */
    public static long getTimestamp(Context context) {
        return getState(context).getLong("timestamp", -1L);
    }

    public static boolean isDisabled(Context context) {
        return getState(context).getBoolean("disabled", false);
    }
}
