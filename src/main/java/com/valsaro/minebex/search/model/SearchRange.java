/*
 * Span of text from a start to an end index, with hint and label strings.
 */
package com.valsaro.minebex.search.model;

public final class SearchRange {

    public String text;

    /**
     * 起始下标
     */
    public int start;

    /**
     * 结束下标
     */
    public int end;

    public String hint;

    public String label;
}
