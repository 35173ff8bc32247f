/*
 * Holds a row of product items from the product_item entry. The row counts as valid with at least
 * two items. Each Item can tell from its own sub_type whether it is an oversea item.
 */
package com.valsaro.minebex.martshow.ex.category.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MsProductItemModel extends MineBexBaseModel {
    @SerializedName("items")
    public List<Item> items;

    public boolean isValidity() {
        return items != null && items.size() >= 2;
    }

    public static class Item extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("iid")
        public int mIId;
        @SerializedName("img")
        public String mImg;
        @SerializedName("sale_info")
        public String mSaleInfo;
        @SerializedName("product_id")
        public int mProductId;
        @SerializedName("price")
        public int mPrice;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("event_click")
        public JsonObject eventClick;
        /**
         * The same "oversea" rule as ItemShowModel.isOversea, but applied per item instead of per
         * block.
         */
        @SerializedName("sub_type")
        public String mSubType;
        @SerializedName("country_circle_icon")
        public String mCountryIcon;
        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotion;
        @SerializedName("item_track_data")
        public String item_track_data = "";

        public boolean isOversea() {
            // A null mSubType gives false, and the match is case-sensitive, so "Oversea" also
            // fails.
            return TextUtils.equals("oversea", mSubType);
        }
    }
}
