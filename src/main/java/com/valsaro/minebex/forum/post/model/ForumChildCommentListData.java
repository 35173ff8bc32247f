/*
 * Page of child comments under a parent comment, together with the post, the parent comment, its
 * id, the permissions and the fetched post id. Paging reads from child_comments.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

public class ForumChildCommentListData extends PageModel<Comment> {

    @SerializedName("post")
    public Post mPost;
    @SerializedName("comment")
    public Comment comment;

    @SerializedName("comment_id")
    public int commentId;

    @SerializedName("post_comment_permissions")
    public List<ForumPostDetailData.Permission> mPermissions;

    @SerializedName("post_id")
    public String mFetchedPostId;

    @SerializedName("child_comments")
    public List<Comment> childComments;

    /**
     * The paged list is childComments, so the page model pages through replies rather than
     * top-level comments.
     */
    @Override
    public List<Comment> getList() {
        return childComments;
    }



}
