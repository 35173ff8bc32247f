/*
 * Display item with no fields whose only behaviour is to report UI type 6.
 */
package com.valsaro.minebex.forum.home.model;

import com.valsaro.minebex.forum.knowledge.model.DisplayItem;

public final class FeedWiki implements DisplayItem {

    @Override
    public final int getUIType() {
        return 6;
    }
}
