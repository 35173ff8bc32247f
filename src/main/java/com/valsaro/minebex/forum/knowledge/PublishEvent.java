/*
 * Carries the outcome of publishing an experience over the event bus: a success flag, a text, and
 * an optional poster to show afterwards.
 */
package com.valsaro.minebex.forum.knowledge;

import com.valsaro.minebex.forum.knowledge.model.PosterShareModel;

public final class PublishEvent {
    public boolean success;
    private String text;
    public PosterShareModel poster;

    public PublishEvent(final boolean success, final String text, final PosterShareModel poster) {
        this.success = success;
        this.text = text;
        this.poster = poster;
    }
}
