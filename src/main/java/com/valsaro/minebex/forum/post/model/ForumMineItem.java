/*
 * Decodes one titled count whose int type selects which tally it is.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class ForumMineItem extends ForumBaseModel{

    /**
     * Compared against mType, and a missing "type" leaves 0, which matches none of these five
     * constants.
     */
    public static final int TYPE_JOINED = 1; // 关注
    public static final int TYPE_PUBLISHED = 2; // 你的发帖数目
    public static final int TYPE_REPLIED = 3;
    public static final int TYPE_COLLECTED = 4;
    public static final int TYPE_PARTICIPATED = 5;

    @SerializedName("title")
    public String mtitle;
    @SerializedName("type")
    public int mType;
    @SerializedName("count")
    public int mCount;
}
