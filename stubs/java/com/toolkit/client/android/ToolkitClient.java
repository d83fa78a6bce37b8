/*
 * Stand-in for an outside licensing library that nobody serves (com.toolkit.*): its licence
 * check. Its licence server stand-in refuses every app; only the members this app calls.
 */
package com.toolkit.client.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.toolkit.protocol.model.ResponseCode;

public final class ToolkitClient {

    private ToolkitClient() {
    }

    /**
     * NoInternetConnection without an active network, else the server's answer: NotAuthenticated.
     */
    public static ResponseCode checkLicense(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();

        if (network == null || !network.isConnected()) {
            return ResponseCode.NoInternetConnection;
        }

        return ResponseCode.NotAuthenticated;
    }
}
