/*
 * Brand section holding a logo, a click target, a brand id, brand-level promotion icons and a list
 * of product items; it is valid only when that list is non-null and non-empty. Each item carries
 * its own image, link, title, price texts, promotion icons, cashback texts and color strings. An
 * item also reports whether both its cashback prefix and description are set.
 */
package com.valsaro.minebex.martshow.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MsHomeBrandModel extends BaseModel {

    // logo
    @SerializedName("img")
    public String mImg;

    // 品牌点击效果
    @SerializedName("target")
    public String mTarget;

    // 品牌ID
    @SerializedName("brand_id")
    public int mBrandId;

    // 显示的商品
    @SerializedName("items")
    public List<ItemsBean> mItems;

    // 显示的品牌优惠信息
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @Override
    public boolean isValidity() {
        return mItems != null && mItems.size() != 0;
    }

    /**
     * Colors map by JSON key: cms_color fills mTemaiCmsColor, cashback_color fills mCmsColor and
     * price_color fills mMainColor.
     */
    public static class ItemsBean extends MineBexBaseModel {
        @SerializedName("iid")
        public int mIid;

        // 图片
        @SerializedName("img")
        public String mImg;

        // 好物点开的链接
        @SerializedName("target")
        public String mTarget;

        // 商品标题
        @SerializedName("title")
        public String mTitle;

        // 商品价格
        @SerializedName("price_desc")
        public String mPriceDesc;

        // 划线
        @SerializedName("price_ori_desc")
        public String mPriceOriDesc;

        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotions;

        @SerializedName("captain_cms_desc")
        public String mCmsDesc;

        @SerializedName("captain_cms_prefix")
        public String mCmsPrefix;

        @SerializedName("cms_color")
        public String mTemaiCmsColor;


        @SerializedName("temai_price_color")
        public String mTemaiPriceColor;

        //价格颜色
        @SerializedName("price_color")
        public String mMainColor = null;

        //返现颜色
        @SerializedName("cashback_color")
        public String mCmsColor = null;

        /**
         * True only when both the cashback prefix and the description are non-empty; a prefix with
         * a null description gives false.
         */
        public boolean isVip() {
            return !TextUtils.isEmpty(mCmsPrefix) && !TextUtils.isEmpty(mCmsDesc);
        }
    }

}
