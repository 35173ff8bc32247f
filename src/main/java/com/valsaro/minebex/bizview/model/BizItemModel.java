package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A product in an ad list: image, title, price in fen and the target opened on click.
 */
public class BizItemModel extends MineBexBaseModel implements BizModel2 {

    @SerializedName("iid")
    public int iid = -1;

    @SerializedName("main_img")
    public String mainImg;

    @SerializedName("title")
    public String title;

    @SerializedName("price")
    public int price;

    @SerializedName("target")
    public String target;

    @SerializedName("item_track_data")
    public String mItemTrackData;
}
