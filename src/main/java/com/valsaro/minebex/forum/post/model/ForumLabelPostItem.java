/*
 * Decodes one post shown under a label, with its author nested as User. It reports its numeric
 * post id to the analytics contract as a string under the name "id".
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class ForumLabelPostItem extends ForumBaseModel implements IdAnalyse {

    @SerializedName("comment_count")
    public String mCommentCount;

    @SerializedName("content")
    public String mContent;

    @SerializedName("create_at")
    public String mCreateAt;

    @SerializedName("post_id")
    public int mPostId;

    @SerializedName("subject")
    public String mSubject;

    @SerializedName("type")
    public int mType;

    @SerializedName("user")
    public User mUser;

    @Override
    public String analyseId() {
        // String concatenation turns 42 into "42", and a missing post_id leaves the int at 0 and
        // yields "0".
        return mPostId + "";
    }

    @Override
    public String analyseIdName() {
        return "id";
    }

    @Override
    public String analyseRecomId() {
        // No recommendation id is reported for this item.
        return null;
    }

    public class User extends ForumBaseModel {

        @SerializedName("nick")
        public String mNick;

        @SerializedName("avatar")
        public String mAvatar;

        @SerializedName("life_cycle")
        public String mLifeCycle;

        @SerializedName("uid")
        public int mUid;
    }
}
