/*
 * Holds one flash-sale list response, read by Gson from the JSON keys shown: remaining and total
 * time (used as seconds), the product batch, the current index that gives the next offset, and a
 * share link.
 */
package com.valsaro.minebex.module.flashshopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 秒杀的数据模型
 */
public class FlashShoppingData extends MineBexBaseModel {

    @Expose
    @SerializedName("left_time")
    public int mLeftTime;

    @Expose
    @SerializedName("total_time")
    public int mTotalTime;

    @Expose
    @SerializedName("flash_sales")
    public List<FlashProduct> mFlashProduct;

    @Expose
    @SerializedName("now_index")
    public int mNowIndex;

    @Expose
    @SerializedName("share_url")
    public String mShareUrl;
}
