/*
 * Extends TuanItem with one Gson-mapped extra, the price_desc text, and serves as the element type
 * of TuanLimitNineYuanBuyList.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.module.tuan.model.TuanItem;

public class TuanNineYuanBuyItem extends TuanItem {
    @Expose
    @SerializedName("price_desc")
    public String mPriceDesc;
}
