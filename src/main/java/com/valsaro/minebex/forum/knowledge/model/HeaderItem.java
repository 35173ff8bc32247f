/*
 * List entry holding one header string, reporting view type 10.
 */
package com.valsaro.minebex.forum.knowledge.model;

public final class HeaderItem implements DisplayItem {
    public HeaderItem(String text) {
        this.text = text;
    }

    public String text;

    @Override
    public final int getUIType() {
        return 10;
    }
}
