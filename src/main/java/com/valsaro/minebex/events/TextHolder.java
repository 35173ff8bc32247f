/*
 * Payload that wraps a single mutable String text value.
 */
package com.valsaro.minebex.events;

/**
 * 带文本持有String的code
 */
public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
