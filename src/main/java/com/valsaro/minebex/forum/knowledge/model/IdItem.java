/*
 * List entry carrying a single int position, reported as view type 4.
 */
package com.valsaro.minebex.forum.knowledge.model;

public final class IdItem implements DisplayItem {
    public int position;
    @Override
    public final int getUIType() {
        return 4;
    }

    public IdItem(int i) {
        this.position = i;
    }
}
