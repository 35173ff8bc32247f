/*
 * Holds one brand event from a martshow listing, filled by Gson, which maps each JSON key named in
 * @SerializedName onto its field and builds the nested items as NewFashionItemData objects.
 */
package com.valsaro.minebex.martshow.newfashion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class NewFashionItem extends MineBexBaseModel{

    @SerializedName("event_id")
    @Expose
    public int mEventId;

    @SerializedName("brand_logo")
    @Expose
    public String mBrandLogo;

    @SerializedName("brand")
    @Expose
    public String mBrand;

    /**
     * Kept as text, so a count is not parsed as a number here.
     */
    @SerializedName("item_count")
    @Expose
    public String mItemCount;

    @SerializedName("recommend")
    @Expose
    public String mRecommend;

    @SerializedName("tag")
    @Expose
    public String mTag;

    /**
     * Gson leaves this null when the key is absent from the JSON.
     */
    @SerializedName("martshow_items")
    @Expose
    public List<NewFashionItemData> mItems;


}
