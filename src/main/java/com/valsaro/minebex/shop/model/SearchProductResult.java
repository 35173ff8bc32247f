/*
 * Maps the paged JSON of an in-shop product search onto a list of TimeLineMoment items read from
 * the moments key.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

/**
 * 店铺内搜索商品 的返回结果
 * 返回一系列的TimeLineMoment item
 */
public class SearchProductResult extends PageModel<TimeLineMoment> {

    @Expose
    @SerializedName("moments")
    public List<TimeLineMoment> mMoments;

    @Override
    public List<TimeLineMoment> getList() {
        // Null when the reply has no moments key.
        return mMoments;
    }
}
