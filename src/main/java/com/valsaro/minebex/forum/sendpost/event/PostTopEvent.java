package com.valsaro.minebex.forum.sendpost.event;

/**
 * 发帖成功事件，带新帖子的 id
 */
public final class PostTopEvent {
    /**
     * Read directly by subscribers. Null or empty when the post id is unknown.
     */
    public String value;

    public PostTopEvent(String postId) {
        value = postId;
    }
}
