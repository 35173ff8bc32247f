/*
 * Gson model for one per-type favorite count, pairing a biz_type with its display text.
 */
package com.valsaro.minebex.forum.favorites2.bean;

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
