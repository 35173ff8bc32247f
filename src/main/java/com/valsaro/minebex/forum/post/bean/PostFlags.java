/*
 * Mutable holder of a post's count and list position, plus a selected or enabled flag. The two
 * constructors differ by parameter order: (boolean, int, int) sets selected, while (int, boolean,
 * int) sets enabled.
 */
package com.valsaro.minebex.forum.post.bean;

public final class PostFlags {
    public int count;
    public boolean selected;
    public boolean enabled;
    public int position;

    public PostFlags(boolean selected, int count, int position) {
        this.selected = selected;
        this.count = count;
        this.position = position;
    }

    public PostFlags(int count, boolean enabled, int position) {
        this.count = count;
        this.enabled = enabled;
        this.position = position;
    }
}
