/*
 * Model for a list of item cards, each Item carrying price, images, commission text, icon
 * promotions and stock. isValidity only checks that at least two items exist; it neither inspects
 * nor removes any of them.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MsItemModel extends BaseModel {

    @SerializedName("items")
    public List<Item> mItems;

    public static class Item extends MineBexBaseModel {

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

        @SerializedName("buying_info")
        public String mBuyingInfo;

        @SerializedName("item_track_data")
        public String mItemTrackData = "";

        /**
         * vip图标信息
         */
        @SerializedName("cms_prefix")
        public String mCommissionDesc;

        /**
         * 返利值
         */
        @SerializedName("cms_desc")
        public String mCommissionValue;

        /**
         * 图标提示
         */
        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotion;


        @SerializedName("country_circle_icon")
        public String mCountryIcon;

        @SerializedName("stock")
        public int mStock = -1; // 当 stock=0 时，表示宝贝没货；else 有货

        public boolean isSoldOut() {
            return mStock == 0;
        }

        public boolean isVip() {
            // Both cms_prefix and cms_desc must be non-empty for the item to count as vip; either
            // one alone returns false.
            return !TextUtils.isEmpty(mCommissionDesc) && !TextUtils.isEmpty(mCommissionValue);
        }

    }

    public boolean isValidity() {
        return mItems != null && mItems.size() >= 2;
    }

}
