/*
 * Renders one of four message screens chosen from its arguments: a buy prompt, an HTML message in
 * a WebView, a retry prompt or plain text. Each screen's buttons are wired to small listener
 * classes that hold a back reference to this fragment. The instance is retained across
 * configuration changes. When "toolkit_need_quit" is true, destroying the fragment sends the task
 * to the background, stops the main service and kills the app's own process.
 */
package com.dratelor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.vending.licensing.util.Base64;
import com.dratelor.android.main.MainService;
import com.dratelor.pro.android.R;

import java.io.UnsupportedEncodingException;

public class MessageFragment extends Fragment {
    /**
     * Read from "toolkit_need_quit" whenever the view is created (default false) and checked in
     * onDestroy.
     */
    boolean quitOnDestroy;

    private ViewGroup createWebMessageView(LayoutInflater inflater) {
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.layout_web_message, null);

        WebView webView = (WebView) root.findViewById(R.id.web_view);
        webView.setWebViewClient(new MessageWebViewClient(this));

        try {
            // The HTML is passed Base64-encoded with the "base64" encoding flag, so loadData does
            // not misread characters such as '#' or '%' in the markup.
            String data = Base64
                    .encode(getArguments().getString("toolkit_msgsystem_data")
                            .getBytes("UTF-8"));
            webView.loadData(data, "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) {
            // Should never happen.
        }

        root.findViewById(android.R.id.button1).setOnClickListener(
                new WebMessageCloseListener(this));

        return root;
    }

    private void quitApp() {
        Activity activity = getActivity();

        // First, move the task to the background, then kill it's process.
        activity.moveTaskToBack(true);

        // The main service is stopped explicitly before the process dies, so it is no longer left
        // as a started service.
        activity.stopService(new Intent(activity, MainService.class));

        // Kill the process
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private ViewGroup createMessageView(LayoutInflater inflater) {
        ViewGroup root = (ViewGroup) inflater
                .inflate(R.layout.layout_message, null);

        ((TextView) root.findViewById(android.R.id.message))
                .setText(getArguments().getString("toolkit_message"));

        root.findViewById(android.R.id.button1).setOnClickListener(
                new MessageCloseListener(this));

        return root;
    }

    /**
     * button1 only closes the screen. button2 gets a listener holding an intent for MainService
     * with the AUTO action, together with this fragment and its activity.
     */
    private ViewGroup createRetryView(LayoutInflater inflater) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.layout_retry,
                null);

        ((TextView) root.findViewById(android.R.id.message))
                .setText(getArguments().getString("toolkit_message"));

        root.findViewById(android.R.id.button1).setOnClickListener(
                new RetryCloseListener(this));

        FragmentActivity activity = getActivity();
        Intent intent = new Intent(activity, MainService.class);
        intent.setAction("dratelor.intent.action.AUTO");

        root.findViewById(android.R.id.button2).setOnClickListener(
                new RetryServiceListener(this, activity,
                        intent));

        return root;
    }

    /**
     * button1 gets the dismiss listener and button2 the market listener. Both listeners receive
     * this fragment.
     */
    private ViewGroup createBuyView(LayoutInflater inflater) {
        ViewGroup root = (ViewGroup) inflater
                .inflate(R.layout.layout_buy, null);

        root.findViewById(android.R.id.button1).setOnClickListener(
                new BuyDismissListener(this));

        FragmentActivity activity = getActivity();
        root.findViewById(android.R.id.button2).setOnClickListener(
                new BuyMarketListener(this, activity));

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Because the fragment is retained, rotation neither recreates it nor calls onDestroy.
        // quitApp therefore runs only when the fragment is really removed.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        quitOnDestroy = getArguments().getBoolean("toolkit_need_quit", false);

        // The keys are checked in priority order: "toolkit_buy" wins over
        // "toolkit_msgsystem_data", which wins over a true "toolkit_retry". Anything else gets the
        // plain message view.
        if (getArguments().containsKey("toolkit_buy")) {
            view = createBuyView(inflater);
        } else if (getArguments().containsKey("toolkit_msgsystem_data")) {
            view = createWebMessageView(inflater);
        } else if (getArguments().getBoolean("toolkit_retry", false)) {
            view = createRetryView(inflater);
        } else {
            view = createMessageView(inflater);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (quitOnDestroy) {
            quitApp();
        }
    }
}
