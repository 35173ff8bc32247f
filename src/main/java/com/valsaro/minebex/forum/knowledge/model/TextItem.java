/*
 * List entry of a string plus an int, view type 1; the constructor's padding argument is stored in
 * count.
 */
package com.valsaro.minebex.forum.knowledge.model;

public final class TextItem implements DisplayItem {
    public TextItem(String text, int padding) {
        this.text = text;
        this.count = padding;
    }

    public String text;
    public int count;

    @Override
    public final int getUIType() {
        return 1;
    }
}
