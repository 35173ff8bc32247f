package com.valsaro.minebex.forum.knowledge;

/**
 * Pairs a numeric id with its text. Both fields are package-visible.
 */
public final class IdTextPair {
    int id;
    String text;

    public IdTextPair(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
