/*
 * Mutable pair of a selected flag and an int level, both public.
 */
package com.valsaro.minebex.forum.home.state;

public final class SelectionState {

    public boolean selected;
    public int level;

    public SelectionState(boolean selected, int level) {
        this.selected = selected;
        this.level = level;
    }
}
