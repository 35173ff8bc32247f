/*
 * One ticket date option: its description, enable flag, price and SKU id from JSON, plus a local
 * isSelected flag. equals compares only the four JSON-backed fields, so selected and unselected
 * copies of the same date are equal.
 */
package com.valsaro.minebex.family.order.modle;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 出游日期model
 */
public class TravelTicketDate extends MineBexBaseModel {

    @SerializedName("desc")
    public String mTimeDesc;

    @SerializedName("enable")
    public int mOrderEnable;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("sku_id")
    public int mSkuId;

    public boolean isSelected = false;

    /**
     * Same price label rule as DayItem.getPriceText.
     */
    public String getPriceText() {
        return "\uffe5" + CommonUtils.deRound(mPrice, 100);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof TravelTicketDate) {
            TravelTicketDate temp = (TravelTicketDate) obj;
            // TextUtils.equals treats two null descriptions as equal.
            return TextUtils.equals(mTimeDesc, temp.mTimeDesc)
                    && mOrderEnable == temp.mOrderEnable
                    && mPrice == temp.mPrice
                    && mSkuId == temp.mSkuId;
        }
        return false;
    }
}
