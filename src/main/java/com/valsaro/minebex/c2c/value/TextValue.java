package com.valsaro.minebex.c2c.value;

/**
 * Keeps a private String set once by the constructor, exposed by getText.
 */
public class TextValue {
    private String text;

    public TextValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
