/*
 * Holds one comment parsed from JSON, plus a local mType that lets one list mix real comments with
 * load-more and empty placeholder rows.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * @Des 评论
 */

public class DiscoveryCommentModel extends MineBexBaseModel {

    public static final int NORMAL_TYPE = 0;
    public static final int LOAD_MORE_TYPE = 1;
    public static final int EMPTY_TYPE = 2;

    /**
     * Has no SerializedName, so a parsed comment normally keeps 0, which equals NORMAL_TYPE; only
     * placeholder rows need it set by hand.
     */
    public int mType;

    @Expose
    @SerializedName("uid")
    public int mUid;// 评论者ID。

    @Expose
    @SerializedName("nick")
    public String mNick;// 评论者昵称。

    @Expose
    @SerializedName("avatar")
    public String mAvatar;// 评论者头像。

    @Expose
    @SerializedName("time")
    public String mTime;// 评论时间。

    @Expose
    @SerializedName("content")
    public String mContent;// 评论内容。

    @Override
    public String analyseId() {
        return Integer.toString(mUid);
    }
}
