/*
 * Decodes two guide flags as ints.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class ForumUserData extends ForumBaseModel {
    /**
     * Values for mNeedGuided, and an absent "need_guided" key leaves 0, which reads as
     * NO_NEED_GUIDE.
     */
    public static final int NO_NEED_GUIDE = 0;
    public static final int NEED_GUIDE = 1;

    @SerializedName("need_guided")
    public int mNeedGuided;
    @SerializedName("is_guided")
    public int mIsGuided;

}
