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

    /** As a like event: 4 is a like, 5 an unlike. */
    public int getType() {
        return id;
    }

    /** As a like event: the liked comment's id. */
    public String getCommentId() {
        return text;
    }
}
