/*
 * Wraps a RatingFragment and a tag id so that selectTag(tagId) can be run later as a Runnable.
 */
package com.valsaro.minebex.pdtdetail.rating;

public final class RatingFragment$11 implements Runnable {
    private RatingFragment fragment;
    private int tagId;

    public RatingFragment$11(RatingFragment fragment, int tagId) {
        super();
        this.fragment = fragment;
        this.tagId = tagId;
    }

    @Override
    public final void run() {
        this.fragment.selectTag(this.tagId);
    }
}
