package com.valsaro.minebex.fragment;

import com.valsaro.minebex.module.c2c.listener.RatingTagListener;

/**
 * Implemented by the product page that holds a {@link RatingSimpleFragment}; the fragment casts
 * its host to this in onAttach.
 */
public interface RatingHostCallback {

    /** A rating tag was picked in the summary: open the full rating tab with that tag. */
    void scrollToRatingTab(int tagId);

    /** Registers a listener that is told when the page scrolls back to its detail tabs. */
    void addObserver(RatingTagListener listener);

    /** Opens the full rating list. */
    void scrollToDetail();
}
