/*
 * Holds one String that is set at construction and is not exposed afterward.
 */
package com.valsaro.minebex.live.liveshow.event;

public final class StringWrapper {

    private String text;

    public StringWrapper(String text) {
        this.text = text;
    }
}
