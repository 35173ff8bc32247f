/*
 * Response model for the coupon list, filled by Gson through the SerializedName keys: coupon
 * groups, promotion-info blocks and a success flag. Each coupon group names its kind in a type
 * field and carries a platform coupon object, a store coupon object, or both. getItem picks the
 * object that matches the type, and promotion-info blocks hold a title plus promotions with text,
 * button text and a target.
 */
package com.valsaro.minebex.martshow.coupon.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 优惠券领取列表
 */

public class CouponItemList extends MineBexBaseModel {
    // 优惠券数据
    @SerializedName("coupon_groups")
    public List<CouponItem> mItems;

    // 优惠信息
    @SerializedName("promotion_info")
    public List<PromotionItem> mPromotionItems;

    @SerializedName("success")
    public boolean mSuccess;

    // 优惠数据项
    public static class CouponItem extends BasePromotionModel {
        public static final String TYPE_PLATFORM = "platform";
        public static final String TYPE_STORE = "store";
        @SerializedName("type")
        public String mType;
        @SerializedName("platform")
        public PlatformModel mPlatformCoupon;
        @SerializedName("store")
        public StoreModel mStoreCoupon;

        /**
         * Returns the platform or store object typed as Object. A null, empty or unknown type
         * gives null, and so does a matching type whose object is absent.
         */
        public Object getItem() {
            if (TextUtils.isEmpty(mType)) {
                return null;
            } else if (TextUtils.equals(mType, TYPE_PLATFORM)) {
                return mPlatformCoupon;
            } else if (TextUtils.equals(mType, TYPE_STORE)) {
                return mStoreCoupon;
            } else {
                return null;
            }
        }

        /**
         * Only checks that getItem found an object; it does not call the coupon's own isValidity.
         */
        public boolean isValidity() {
            return getItem() != null;
        }
    }

    // 优惠信息
    public static class PromotionItem extends BasePromotionModel {
        //promotion_title
        @SerializedName("promotion_title")
        public String mPromotionTitle;

        //promotion_list
        @SerializedName("promotion_list")
        public List<Promotion> mPromotions;

    }

    // 优惠条目
    public static class Promotion extends MineBexBaseModel {

        //promotion_text
        @SerializedName("promotion_text")
        public String mPromotionText;

        //btn_desc
        @SerializedName("btn_desc")
        public String mBtnDesc;

        //target
        @SerializedName("target")
        public String mTarget;
    }

}
