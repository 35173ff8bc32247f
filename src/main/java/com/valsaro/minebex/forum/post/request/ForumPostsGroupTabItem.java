/*
 * Holds a group tab entry that Gson fills from name, value, is_default and type; isDefault() turns
 * the int flag into a boolean, true only for 1, so a missing key (0) gives false.
 */
package com.valsaro.minebex.forum.post.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class ForumPostsGroupTabItem extends ForumBaseModel {

    @SerializedName("name")
    public String mName;
    @SerializedName("value")
    public String mValue;
    @SerializedName("is_default")
    public int isDefault;
    @SerializedName("type")
    public int mType;

    public boolean isDefault()
    {
        return isDefault == 1;
    }
}
