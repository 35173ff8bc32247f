/*
 * Stateless list entry that reports view type 3, the same value SeparatorItem returns.
 */
package com.valsaro.minebex.forum.knowledge.model;

public final class PlaceholderItem implements DisplayItem {

    @Override
    public final int getUIType() {
        return 3;
    }
}
