/*
 * Gson result for a post's comment list that also carries question-post flags, the adoption text,
 * permissions and tags. The comments field is what ListModel exposes, and the 0/1 integer flags
 * are read through boolean helpers that compare with 1.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.frame.model.ListModel;

import java.util.List;

public class ForumCommentListData extends BaseModel implements ListModel<Comment> {

    @SerializedName("comments")
    public List<Comment> mComments;
    @SerializedName("is_question_post")
    public int mIsQuestionPost;
    @SerializedName("adopt_desc")
    public String mAddoptDesc;
    @SerializedName("is_post_owner")
    public int mIsPostOwner;
    /**
     * Read from can_adopt; isCanAdoptMore treats only 1 as true.
     */
    @SerializedName("can_adopt")
    public int mCanAdoptMore;

    @SerializedName("post_comment_permissions")
    public List<ForumPostDetailData.Permission> mPermissions;

    @SerializedName("tags")
    public List<Tag2> mTagList;


    /**
     * Exposes the comments array to the list model; it may be null when comments is absent.
     */
    @Override
    public List<Comment> getList() {
        return mComments;
    }

    public boolean isQuestPost() {
        return mIsQuestionPost == 1;
    }

    public boolean isPostOwer() {
        return mIsPostOwner == 1;
    }

    public boolean isCanAdoptMore() {
        return mCanAdoptMore == 1;
    }

    /**
     * Tag id and name pair, read from the tags array.
     */
    public static final class Tag2 {
        @SerializedName("tag_id")
        public String tagId;
        @SerializedName("tag_name")
        public String tagName;
    }

}
