/*
 * Page model for a comment's replies. It carries the parent comment, its post and the permission
 * list, and supplies child_comments as the page list.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.page.ForumPageModel;

import java.util.List;

/**
 *
 * 子评论
 */
public class ForumChildCommentListData extends ForumPageModel<Comments>{
    @SerializedName("post")
    public Post mPost;
    @SerializedName("comment_id")
    public int commentId;
    @SerializedName("post_comment_permissions")
    public List<ForumPostDetailData.Permission> mPermissions;

    @SerializedName("post_id")
    public String mFetchedPostId;
    @SerializedName("comment")
    public Comments comment;
    @SerializedName("child_comments")
    public List<Comments> childComments;

    /**
     * Paging reads child_comments only, so a response without that key yields null here.
     */
    @Override
    public List<Comments> getList() {
        return childComments;
    }
}
