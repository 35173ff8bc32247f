/*
 * SendItem that holds one text string; getItemType returns 1.
 */
package com.valsaro.minebex.forum.sendpost.model;

public final class TextItem implements SendItem {
    public String text;

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
