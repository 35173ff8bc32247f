/*
 * Maps one post under a label, with its author, counts, creation time and type. It reports the
 * post id to BridgeIdAnalyse under the key name "id", with null as its recommendation id.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.analyse.BridgeIdAnalyse;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

public class ForumLabelPostItem extends BridgeBaseModel implements BridgeIdAnalyse {

    @SerializedName("post_id")
    public int mPostId;
    @SerializedName("subject")
    public String mSubject;
    @SerializedName("content")
    public String mContent;
    @SerializedName("comment_count")
    public String mCommentCount;
    @SerializedName("user")
    public User mUser;
    @SerializedName("create_at")
    public String mCreateAt;
    @SerializedName("type")
    public int mType;

    @Override
    public String analyseId() {
        // String concatenation of the int, so an absent post_id becomes "0" rather than null.
        return mPostId + "";
    }

    @Override
    public String analyseIdName() {
        return "id";
    }

    @Override
    public String analyseRecomId() {
        return null;
    }

    /**
     * Not declared static, so each User instance is bound to an enclosing ForumLabelPostItem.
     */
    public class User extends BridgeBaseModel {

        @SerializedName("nick")
        public String mNick;
        @SerializedName("uid")
        public int mUid;
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("life_cycle")
        public String mLifeCycle;

    }

}
