package com.valsaro.minebex.member.card.views.tabindicator;

/**
 * Implemented by a pager adapter whose tabs can carry a "new" tip; TabPageIndicator asks it for
 * each tab when it builds the row.
 */
public interface NewTipProvider {

    boolean hasNewTip(int position);
}
