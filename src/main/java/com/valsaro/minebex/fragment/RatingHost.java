package com.valsaro.minebex.fragment;

import com.valsaro.minebex.model.RatingInfo;
import com.valsaro.minebex.model.RatingTag;
import com.valsaro.minebex.views.ParentAwareScrollView;

import java.util.List;

/**
 * Implemented by the product page that holds a {@link RatingFragment}; the fragment casts its
 * host to this in onAttach.
 */
public interface RatingHost {

    /** Called from the fragment's onCreate so the page can keep it (for tag selection). */
    void onRatingFragmentCreated(RatingFragment fragment);

    /** The page's outer scroll view that the nested rating list hands its touches to. */
    ParentAwareScrollView.ParentScrollProvider getParentScrollProvider();

    /** The rating list moved on to later rows. */
    void showBackTopButton();

    /** The rating list moved back towards its first row. */
    void hideBackTopButton();

    /** The first page of ratings arrived with its tags, for the page's rating summary. */
    void showRating(List<RatingInfo> ratings, List<RatingTag> tags);
}
