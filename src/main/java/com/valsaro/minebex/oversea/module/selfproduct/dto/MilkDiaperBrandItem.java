/*
 * Gson-mapped brand entry in the milk and diaper brand list, holding its event id, display fields,
 * jump target and corner icons.
 */
package com.valsaro.minebex.oversea.module.selfproduct.dto;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MilkDiaperBrandItem extends MineBexBaseModel{

    @SerializedName("event_id")
    public int mEventId;

    @SerializedName("brand_name")
    public String mBrandName;

    @SerializedName("img")
    public String mBrandImg;

    @SerializedName("promotion_info")
    public String mPromotionInfo;

    @SerializedName("jump_target")
    public String mTarget;

    @SerializedName("brand_logo")
    public String mBrandLogo;

    // 角标
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;


    /**
     * Returns the event id as a decimal string, so 1203 gives "1203". If event_id is missing from
     * the JSON, the int stays 0 and the result is "0".
     */
    @Override
    public String analyseId() {
        return Integer.toString(mEventId);
    }
}
