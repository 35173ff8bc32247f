/*
 * Row object for a heading, which SubChannelAdapter draws as view type 0.
 */
package com.valsaro.minebex.martshow.subchannel.model;

public final class TitleItem {
    public String title;

    public TitleItem(String title) {
        this.title = title;
    }
}
