package com.valsaro.minebex.tuan.flashshopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Gson model for the flash sale response. It holds the remaining and total time, the current sale
 * slot index, a share link and the product list, each mapped from its JSON key.
 */
public class FlashShoppingData extends MineBexBaseModel{

    //剩余时间
    @SerializedName("left_time")
    @Expose
    public int mLeftTime;

    //当前闪购时段
    @SerializedName("now_index")
    @Expose
    public int mNowIndex;

    //总时长
    @SerializedName("total_time")
    @Expose
    public int mTotalTime;

    //分享链接
    @SerializedName("share_url")
    @Expose
    public String mShareUrl;

    @SerializedName("flash_sales")
    @Expose
    public List<FlashProduct> mFlashProduct;
}
