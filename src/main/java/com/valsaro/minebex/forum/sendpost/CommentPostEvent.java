/*
 * Event object carrying a comment's send state as an int type: the manager posts 1 before the
 * request, 2 with the server result on success, and 3 via createWithMessage on failure, optionally
 * with a message.
 */
package com.valsaro.minebex.forum.sendpost;

import com.valsaro.minebex.forum.data.model.ForumCommentResult;

/**
 * 评论发送状态Event
 */
public class CommentPostEvent {
    private int type;

    public ForumCommentResult result;

    private String message;

    public CommentPostEvent(int type) {
        this.type = type;
    }

    public CommentPostEvent(int type, ForumCommentResult result) {
        this.type = type;
        this.result = result;
    }

    public CommentPostEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public static CommentPostEvent createWithMessage(String msg){
        return new CommentPostEvent(3, msg);
    }

    public int getType() {
        return type;
    }
}
