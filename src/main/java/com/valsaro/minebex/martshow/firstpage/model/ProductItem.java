/*
 * Model for a product list whose Item entries carry id, title, image, price, sub type, icon
 * promotions and track data. isValidity requires at least two items but does not check or prune
 * their fields.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class ProductItem extends MineBexBaseModel {

    public boolean isValidity() {
        // A null list or a single item fails; two or more pass even if every entry is null.
        if (items == null || items.size() < 2) {
            return false;
        }
        return true;
    }

    @SerializedName("items")
    public List<Item> items;

    public static class Item extends MineBexBaseModel {
        @SerializedName("event_click")
        public JsonObject eventClick;

        @SerializedName("iid")
        public int mIId;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("target")
        public String mTarget;

        @SerializedName("img")
        public String mImg;

        @SerializedName("price")
        public int mPrice;

        //oversea: 海淘
        @SerializedName("sub_type")
        public String mSubType;

        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotion;

        @SerializedName("product_id")
        public int mProductId;

        @SerializedName("sale_info")
        public String mSaleInfo;

        @SerializedName("country_circle_icon")
        public String mCountryIcon;

        @SerializedName("item_track_data")
        public String item_track_data = "";

        public boolean isOversea() {
            // 海外购：oversea
            return TextUtils.equals("oversea", mSubType);
        }
    }

}
