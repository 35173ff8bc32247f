/*
 * Describes a brand block read from JSON by Gson field names: the brand's image, target and id,
 * its icon promotions and a list of item entries. Each entry has its own prices and promotions,
 * plus two text fields whose presence marks it as VIP. isValidity reports whether there are items
 * to show.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MsBrandModel extends MineBexBaseModel {

    @SerializedName("img")
    public String mImg;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("brand_id")
    public int mBrandId;
    @SerializedName("items")
    public List<ItemsBean> mItems;
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    public static class ItemsBean extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("price_desc")
        public String mPriceDesc;
        @SerializedName("price_ori_desc")
        public String mPriceOriDesc;
        @SerializedName("iid")
        public int mIid;
        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotions;
        @SerializedName("captain_cms_prefix")
        public String mCmsPrefix;
        @SerializedName("captain_cms_desc")
        public String mCmsDesc;

        /**
         * Both prefix and description must be non-empty; if either is null or empty the result is
         * false.
         */
        public boolean isVip() {
            return !TextUtils.isEmpty(mCmsPrefix) && !TextUtils.isEmpty(mCmsDesc);
        }
    }

    public boolean isValidity() {
        // A missing items key leaves mItems null and an empty array gives size 0; both count as
        // invalid.
        return null != mItems && mItems.size() != 0;
    }
}
