/*
 * Event posted on the bus with the id of a tapped article or audio item.
 */
package com.valsaro.minebex.forum.yuer.model;

public final class ReadSelectedEvent {

    private String wikiId;

    public ReadSelectedEvent(String wikiId) {
        this.wikiId = wikiId;
    }
}
