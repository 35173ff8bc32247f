/*
 * Immutable event holding one int post id, set in the constructor.
 */
package com.valsaro.minebex.forum.sendpost.event;

public final class PostIdEvent {
    private int postId;

    public PostIdEvent(int id) {
        postId = id;
    }
}
