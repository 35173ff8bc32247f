/*
 * Stateless list entry reporting view type 3, the same value PlaceholderItem returns.
 */
package com.valsaro.minebex.forum.knowledge.model;

public final class SeparatorItem implements DisplayItem {

    @Override
    public final int getUIType() {
        return 3;
    }
}
