/*
 * Value object: the constructor stores the id in a public field that subscribers read directly.
 */
package com.valsaro.minebex.forum.sendpost.event;

/**
 * 评论被删除事件，带被删评论的 id
 */
public final class CommentDeletedEvent {
    public int commentId;

    public CommentDeletedEvent(int commentId) {
        this.commentId = commentId;
    }
}
