/*
 * Describes one product inside a home theme group as parsed from JSON.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HomeThemeGroup extends MineBexBaseModel {
    @SerializedName("img")
    public String mImg;//图片

    @SerializedName("title")
    public String mTitle;

    @SerializedName("product_id")
    public int mProductId;// 该入口的卖物id

    @SerializedName("iid")
    public int mIId;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("jump_target")
    public String mJumpTarget;

    @SerializedName("origin_price")
    public int mOriPrice;

    /**
     * Reports the iid when it is nonzero and otherwise the product id; for example, mIId 0 with
     * mProductId 903 yields "903".
     */
    @Override
    public String analyseId() {
        if (mIId != 0) {
            return mIId + "";
        } else {
            return mProductId + "";
        }
    }
}
