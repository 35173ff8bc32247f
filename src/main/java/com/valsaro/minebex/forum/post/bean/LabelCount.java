/*
 * Mutable holder pairing a label string with its count.
 */
package com.valsaro.minebex.forum.post.bean;

public final class LabelCount {
    public String label;
    public int count;

    public LabelCount(String label, int count) {
        this.label = label;
        this.count = count;
    }

}
