package com.valsaro.minebex.forum.post;

/**
 * 评论变化事件. type 0: a reply was added to comment commentId (isReply) or the comment was
 * removed (!isReply); type 1: comment commentId was liked (liked) or unliked. The first
 * constructor leaves liked false, and the second leaves isReply false.
 */
public final class CommentAddedEvent {
    public int type;
    public boolean isReply;
    public boolean liked;
    public int commentId;

    public CommentAddedEvent(boolean isReply, int type, int commentId) {
        this.isReply = isReply;
        this.type = type;
        this.commentId = commentId;
    }

    public CommentAddedEvent(int type, boolean liked, int commentId) {
        this.type = type;
        this.liked = liked;
        this.commentId = commentId;
    }
}
