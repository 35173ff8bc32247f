package com.valsaro.minebex.views.tabstrip.tab;

import android.graphics.Canvas;

/**
 * The indicator a {@link com.valsaro.minebex.views.tabstrip.HBScrollSlidingTabStrip} draws behind
 * its tabs.
 */
public interface ScrollBar {

    enum Gravity {
        /** Centred on the tab, drawn behind it. */
        CENTENT_BACKGROUND
    }

    /**
     * Draws the bar for a pager that shows {@code position} and is {@code positionOffset} of the
     * way to the next page.
     */
    void draw(Canvas canvas, TabStripView strip, int position, float positionOffset);
}
