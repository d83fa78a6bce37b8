/*
 * Stand-in for an outside licensing library that nobody serves (com.toolkit.*): the state its
 * client stores, read from the shared preferences "toolkit_client". Nothing here writes them (only
 * tests do); only the members this app calls.
 */
package com.toolkit.client.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class ItemProvider {

    private ItemProvider() {
    }

    private static SharedPreferences getStorage(Context context) {
        return context.getSharedPreferences("toolkit_client", Context.MODE_PRIVATE);
    }

    /**
     * -1 when no toolkit id is stored.
     */
    public static long getToolkitId(Context context) {
        return getStorage(context).getLong("toolkit_id", -1L);
    }

    public static boolean isRetryExhausted(Context context) {
        return getStorage(context).getBoolean("retry_exhausted", false);
    }

    /**
     * The toolkit's message for the user, null when none.
     */
    public static String getMessage(Context context) {
        return getStorage(context).getString("message", null);
    }

    /**
     * The toolkit's message system URL (encoded), null when none.
     */
    public static String getMessageUrl(Context context) {
        return getStorage(context).getString("msgsystem_url", null);
    }
}
