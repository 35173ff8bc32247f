/*
 * Mutable holder for one string, set at construction and replaceable through its public field.
 */
package com.valsaro.minebex.idle.post.model;

public final class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
