/*
 * Carries a tip link and its text to event bus subscribers.
 */
package com.valsaro.minebex.tuan.tuan.event;

public class TipEvent {
    public String url;
    public String text;

    public TipEvent(String url, String text) {
        this.url = url;
        this.text = text;
    }

}
