package com.dratelor.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class MessageWebViewClient extends WebViewClient {
    final MessageFragment fragment;

    MessageWebViewClient(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        Toast.makeText(fragment.getActivity(), description, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = false;

        // A null URL or any other scheme leaves handled false, so the WebView loads it itself.
        if (url != null && url.startsWith("market://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(intent);

            handled = true;
        }

        return handled;
    }
}
