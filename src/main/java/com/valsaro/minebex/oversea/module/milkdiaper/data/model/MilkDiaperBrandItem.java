/*
 * Holds one brand entry parsed by Gson, with images, name, promotion texts and a jump target,
 * keyed by its event id.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * 更多品牌商品Model
 */

public class MilkDiaperBrandItem extends MineBexBaseModel {

    @SerializedName("img")
    public String mBrandImg;
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @SerializedName("brand_name")
    public String mBrandName;
    @SerializedName("event_id")
    public int mEventId;
    @SerializedName("promotion_info")
    public String mPromotionInfo;
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;
    @SerializedName("jump_target")
    public String mTarget;

    /**
     * The id is the decimal text of event_id; for example, 3021 gives "3021", and an absent
     * event_id leaves 0, giving "0".
     */
    @Override
    public String analyseId() {
        return Integer.toString(mEventId);
    }
}
