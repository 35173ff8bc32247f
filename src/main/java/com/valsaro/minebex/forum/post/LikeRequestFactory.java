/*
 * Builds the API request that adds or cancels a like on either a post or a comment, chosen by the
 * type fixed at construction. Likeable is the view of an item that the response handlers update.
 * OnLikedListener is told once the item's like state has changed.
 */
package com.valsaro.minebex.forum.post;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.post.model.ForumCommentLikeAddOrCancelRequest;
import com.valsaro.minebex.forum.post.model.ForumPostLikeAddOrCancelRequest;

/**
 * Description: Like/UnLike 请求封装
 */
public final class LikeRequestFactory {

    // 0：帖子，1：评论
    private int likeType;

    public static interface Likeable {
        public int getId();

        public void setLike(boolean isLiked);

        public boolean isLike();

        public int getLikeCountInt();

        public String getLikeCountStr();

        public void onAddLikeCount();

        public void onReduceLikeCount();
    }

    public static interface OnLikedListener {
        public void onLiked(Likeable model);
    }

    public LikeRequestFactory(int likeType) {
        this.likeType = likeType;
    }

    /**
     * Passing true requests a like and false cancels one. Any likeType other than 0 or 1 returns
     * null, so callers must check before sending.
     */
    public final ForumApiRequest<BaseModel> createLikeRequest(Likeable likeable, boolean like) {
        switch (this.likeType) {
            case 0:
                return new ForumPostLikeAddOrCancelRequest(likeable.getId(), like);
            case 1:
                return new ForumCommentLikeAddOrCancelRequest(likeable.getId(), like);
            default:
                return null;
        }
    }
}
