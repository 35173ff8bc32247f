/*
 * Gson-mapped buy list entry with a background image, title, purchase-count description, target
 * and a string list id. The image field is filled from the "background_img" key.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DiscoveryBuyListItem extends MineBexBaseModel {
    @SerializedName("background_img")
    public String mImg;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("buy_cnt_desc")
    public String mBuyCntDesc;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("list_id")
    public String mListId;
}
