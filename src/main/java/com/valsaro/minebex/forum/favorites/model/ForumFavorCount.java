/*
 * Gson-mapped count entry that pairs a favorite category's biz_type with its display text, as
 * returned in the favorites page response.
 */
package com.valsaro.minebex.forum.favorites.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumFavorCount extends BaseModel {
    @Expose
    @SerializedName("biz_type")
    public int mBizType;

    @Expose
    @SerializedName("text")
    public String mText;
}
