/*
 * Gson model for one fashion event read from JSON. Each field is bound by @SerializedName to its
 * JSON key and marked @Expose. The event's products arrive as a list of NewFashionItemData under
 * martshow_items.
 */
package com.valsaro.minebex.module.newfashion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class NewFashionItem extends MineBexBaseModel{
    @SerializedName("event_id")
    @Expose
    public int mEventId;
    @SerializedName("brand")
    @Expose
    public String mBrand;
    @SerializedName("tag")
    @Expose
    public String mTag;
    @SerializedName("recommend")
    @Expose
    public String mRecommend;
    @SerializedName("brand_logo")
    @Expose
    public String mBrandLogo;
    /**
     * Kept as a String, so the count is not parsed into a number here.
     */
    @SerializedName("item_count")
    @Expose
    public String mItemCount;
    @SerializedName("martshow_items")
    @Expose
    public List<NewFashionItemData> mItems;
}
