/*
 * Gson-mapped category of forum expressions, holding its id, name, icon, ExpressionModel list and
 * share fields. isNativeEmoji is transient, so Gson skips it and it stays false after parsing.
 */
package com.valsaro.minebex.forum.emojiFace.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmojiCategoryModel extends BridgeBaseModel {
    @SerializedName("category_id")
    public String mId;

    @SerializedName("name")
    public String mName;

    @SerializedName("img")
    public String mImg;

    @SerializedName("expressions")
    public List<ExpressionModel> mExpressions;

    @SerializedName("share_img")
    public String mShareImg;

    @SerializedName("share_title")
    public String mShareTitle;

    @SerializedName("share_summary")
    public String mShareSummary;

    @SerializedName("share_url")
    public String mShareUrl;

    public transient boolean isNativeEmoji;
}
