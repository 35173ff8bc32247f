/*
 * A Gson-mapped response for the store home header, holding a success flag, a message field and a
 * Data payload. The payload groups the shop info, two CouponModel values (the regular coupon info
 * and a sticky one under top_stickty_info), item categories, moment, hot-sale info, seller
 * promotion, promotion module, category recommendation, share info, pintuan avatars, decoration
 * and title tips.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ShareInfo;

import java.util.List;

public class StoreTopModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public boolean message;


    /**
     * Returns true unconditionally, whatever success, message or data hold.
     */
    public boolean isValidity() {
        return true;
    }

    @SerializedName("data")
    public Data data;

    /**
     * Each field maps one JSON key. A key missing from the response leaves its object field null
     * and sellerUid zero, so readers must check before use.
     */
    public static class Data extends MineBexBaseModel {

        @SerializedName("wpshop_info")
        public StoreInfoModel storeInfo;

        @SerializedName("shop_coupon_info")
        public CouponModel couponInfo;

        @SerializedName("item_categories")
        public List<CategoryItemModel> categoryItems;

        @SerializedName("store_title")
        public String mStoreTitle;

        @SerializedName("moment")
        public MomentModel mMomentModel;

        @SerializedName("hot_info")
        public HotSaleModel hotSaleInfo;

        @SerializedName("seller_promotion")
        public SellerPromotionModel mSellerPromotionModel;

        @SerializedName("promotion_module")
        public PromotionModel mPromotionModel;

        @SerializedName("top_stickty_info")
        public CouponModel stickyCouponInfo;

        @SerializedName("category_recommend")
        public CategoryRecommendModel mCategoryRecommend;

        @SerializedName("seller_uid")
        public int sellerUid;

        @SerializedName("share_info")
        public ShareInfo mShareInfo;

        @SerializedName("pintuan_avatar")
        public PintuanAvatar mPintuanAvata;

        @SerializedName("decoration")
        public DecorationModel mDecoration;

        @SerializedName("title_tips")
        public TitleTipsModel titleTips;
    }

}
