/*
 * Pairs a string with an int kind; the factory methods fix the kind at 1 or 2.
 */
package com.valsaro.minebex.forum.values;

public class TypedText {
    private int kind;
    private String text;

    /**
     * Takes the text first and the kind second.
     */
    public TypedText(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    public static TypedText ofPrimary(String text) {
        return new TypedText(text, 1);
    }

    public static TypedText ofSecondary(String text) {
        return new TypedText(text, 2);
    }

    public int getKind() {
        return kind;
    }

    public String getText() {
        return text;
    }
}
