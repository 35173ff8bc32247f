/*
 * Decodes one zelous_mom entry, a user id and an avatar, used as an element of
 * ForumZelousMoms.mMoms.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class ForumZelousMom extends ForumBaseModel{
    @SerializedName("uid")
    public int mUid;
    @SerializedName("avatar")
    public String mAvatar;
}
