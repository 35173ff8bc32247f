/*
 * Single recommended product with an id and an iid, current and original price, an int
 * product_self value, image, jump target, stock, recom_id and a list of label items. It has no
 * methods, and both id fields are kept exactly as read.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.LabelItem;

import java.util.List;

public class OverseaRecomItem extends MineBexBaseModel {

    @SerializedName("id")
    public int mId;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("price_ori")
    public int mPriceOri;

    @SerializedName("iid")
    public int mIId;

    @SerializedName("product_self")
    public int mProductSelf;

    @SerializedName("img")
    public String mImg;

    @SerializedName("jump_target")
    public String mJumpTarget;

    @SerializedName("stock")
    public int mStock;

    @SerializedName("recom_id")
    public String mRecomId;

    @SerializedName("label_items")
    public List<LabelItem> mLabelItems;

}
