/*
 * Stand-in for an outside tips library that nobody serves (com.tips.*): loads the tip-of-the-day
 * file, <tips><tip>text</tip>...</tips>, over HTTP. Only the members this app calls.
 */
package com.tips.loader.core.impl;

import android.content.Context;

import com.tips.model.core.impl.TipsBuilder;
import com.tips.sync.client.config.TipSyncConfig;

import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public final class ItemProvider {

    private ItemProvider() {
    }

    /**
     * The tips of the localized file, else those of the English file, else none (an empty list).
     */
    public static List loadTips(Context context, URL localized, URL english, TipSyncConfig config) {
        List tips = load(localized);
        return tips.isEmpty() ? load(english) : tips;
    }

    private static List load(URL url) {
        List tips = new ArrayList();
        if (url == null) {
            return tips;
        }
        try {
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(7000);
            conn.setReadTimeout(8000);
            InputStream in = conn.getInputStream();
            try {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getElementsByTagName("tip");
                for (int i = 0; i < nodes.getLength(); i++) {
                    TipsBuilder tip = new TipsBuilder();
                    tip.setText(nodes.item(i).getTextContent().trim());
                    tips.add(tip);
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // unreachable, missing or unreadable file: no tips from it
        }
        return tips;
    }
}
