/*
 * Stand-in for the licensing library's Base64 helper (com.google.android.vending.licensing.util),
 * which nobody serves: hands on to the platform's android.util.Base64. Only the member this app
 * calls.
 */
package com.google.android.vending.licensing.util;

public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
