package com.valsaro.minebex.member.card.views.tabindicator;

/**
 * Receives the scroll, state and selection events that TabPageIndicator forwards from its pager.
 */
public interface OnTabPageChangeListener {

    void onTabScrollStateChanged(int state);

    void onTabScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * @param fromUser true when the page change came from a tap on the tab
     */
    void onTabSelected(int position, int oldPosition, boolean fromUser);
}
