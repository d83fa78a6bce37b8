/*
 * Stand-in for an outside tips library that nobody serves (com.tips.*): one tip.
 * Only the members this app calls.
 */
package com.tips.model.core.impl;

public class TipsBuilder {

    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
