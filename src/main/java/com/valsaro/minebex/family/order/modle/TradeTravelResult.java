/*
 * Response with the promotion tip, quantity and total price on top of CommonData's fields.
 */
package com.valsaro.minebex.family.order.modle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class TradeTravelResult extends CommonData {
    @SerializedName("promotion_tip")
    public String mPromotionTip;
    @SerializedName("num")
    public int mNum;
    @SerializedName("total_price")
    public int mTotalPrice;

}
