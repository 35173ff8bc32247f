/*
 * Gson model of a post's comment list. It exposes the comments through BridgeListModel, along with
 * permissions, tags and two int flags for question posts and post ownership.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.frame.model.BridgeListModel;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumCommentListData extends BridgeBaseModel implements BridgeListModel<Comments> {
    @SerializedName("comments")
    public List<Comments> mComments;

    @SerializedName("post_comment_permissions")
    public List<ForumPostDetailData.Permission> mPermissions;

    @SerializedName("is_question_post")
    public int mIsQuestionPost;// 表明该帖子为育儿问答 产生的帖子

    @SerializedName("is_post_owner")
    public int mIsPostOwner;// 表明该用户为帖子主人

    @SerializedName("tags")
    public List<CommentTag> mTagList;

    /**
     * Both flag checks compare with 1, so 0 or a missing key, which Gson leaves at 0, reads as
     * false.
     */
    public boolean isQuestPost() {
        return mIsQuestionPost == 1;
    }

    public boolean isPostOwer() {
        return mIsPostOwner == 1;
    }

    @Override
    public List<Comments> getList() {
        return mComments;
    }

    /**
     * Plain holder for a tag name; unlike the outer types, it extends no base model.
     */
    public static class CommentTag{
        @SerializedName("tag_name")
        public String tagName;
    }
}
