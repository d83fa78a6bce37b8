/*
 * Stand-in for an outside licensing library that nobody serves (its obfuscated class com.a.a.a.a.f):
 * the update key its client holds, read from the shared preferences "toolkit_client". Nothing here
 * writes them (only tests do); only the member this app calls.
 */
package com.a.a.a.a;

import android.content.Context;

public final class f {

    private f() {
    }

    /**
     * The update key, null when the client holds none.
     */
    public static String c(Context context) {
        return context.getSharedPreferences("toolkit_client", Context.MODE_PRIVATE).getString("update_key", null);
    }
}
