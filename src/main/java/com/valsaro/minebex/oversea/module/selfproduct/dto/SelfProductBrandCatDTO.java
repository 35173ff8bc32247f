/*
 * Gson-mapped brand category block: a title, a list of brands, and a single entry for all brands.
 * Both the list and that entry share the nested Brand shape.
 */
package com.valsaro.minebex.oversea.module.selfproduct.dto;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class SelfProductBrandCatDTO extends MineBexBaseModel{
    @SerializedName("title")
    public String title;
    @SerializedName("brands")
    public List<Brand> brands;
    /**
     * Unlike brands, all_brands maps to one Brand object, not a list.
     */
    @SerializedName("all_brands")
    public Brand allBrands;

    /**
     * One brand tile, used both for the list entries and for the all-brands entry.
     */
    public static class Brand extends MineBexBaseModel{
        @SerializedName("title")
        public String title;
        @SerializedName("brand_logo")
        public String brandLogo;
        @SerializedName("promotion_info")
        public String promotionInfo;
        @SerializedName("icon_promotions")
        public List<IconPromotion> iconPromotions;
        @SerializedName("jump_target")
        public String target;
        @SerializedName("event_id")
        public int eventId;
        /**
         * Kept as a raw JsonObject, so its keys are not mapped to fields here.
         */
        @SerializedName("event_click")
        public JsonObject eventClick;
        @SerializedName("brand_name")
        public String brandName;
    }

}
