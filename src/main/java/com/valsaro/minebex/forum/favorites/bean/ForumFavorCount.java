/*
 * Gson model for one per-type favorites count, pairing its display text with the business type it
 * counts.
 */
package com.valsaro.minebex.forum.favorites.bean;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForumFavorCount extends BridgeBaseModel {

    @Expose
    @SerializedName("text")
    public String mText;

    @Expose
    @SerializedName("biz_type")
    public int mBizType;
}
