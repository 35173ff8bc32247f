/*
 * Describes one emoji category as parsed by Gson from JSON: its id, name, icon, the expressions it
 * contains and its share details.
 */
package com.valsaro.minebex.forum.emojifaces.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class EmojiCategoryModel extends BaseModel {
    @SerializedName("category_id")
    public String mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("img")
    public String mImg;
    @SerializedName("expressions")
    public List<ExpressionModel> mExpressions;

    @SerializedName("share_url")
    public String mShareUrl;
    @SerializedName("share_img")
    public String mShareImg;
    @SerializedName("share_summary")
    public String mShareSummary;
    @SerializedName("share_title")
    public String mShareTitle;

    /**
     * transient keeps this flag out of Gson, so it is only ever set in code. The category list
     * adapter reads it to show mImg as text instead of an image.
     */
    public transient boolean isNativeEmoji;
}
