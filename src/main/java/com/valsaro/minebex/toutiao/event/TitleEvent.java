/*
 * Carries a single title string, set by the constructor.
 */
package com.valsaro.minebex.toutiao.event;

public class TitleEvent {

    public String title;

    public TitleEvent(String title) {
        this.title = title;
    }
}
