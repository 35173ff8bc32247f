/*
 * Models one entry of the captain_interest list as a tagged union. Gson fills whichever of four
 * keyed sub-objects the JSON carries, and getItem returns one of them chosen by the type field
 * inherited from BizModel. The four TYPE_ constants act both as JSON keys and as type values, so
 * one string decides where data is read from and which field is handed back. NormalPrice holds the
 * price data for InterestProduct.Item.
 */
package com.valsaro.minebex.captain.home.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CaptainInterestBean extends BizModel {

    public static final String TYPE_CAPTAIN_INTEREST_BANNER = "captain_interest_banner";
    public static final String TYPE_CAPTAIN_INTEREST_TITLE = "captain_interest_title";
    public static final String TYPE_CAPTAIN_INTEREST_PRODUCT = "captain_interest_product";
    public static final String TYPE_CAPTAIN_INTEREST_IMG = "captain_interest_img";

    @SerializedName(TYPE_CAPTAIN_INTEREST_BANNER)
    private InterestBanner mCaptainInterestBanner;
    @SerializedName(TYPE_CAPTAIN_INTEREST_TITLE)
    private InterestTitle mCaptainInterestTitle;
    @SerializedName(TYPE_CAPTAIN_INTEREST_PRODUCT)
    private InterestProduct mInterestProduct;
    @SerializedName(TYPE_CAPTAIN_INTEREST_IMG)
    private InterestImg mInterestImg;

    /**
     * Picks the sub-object that matches type. For example, type "captain_interest_img" returns
     * mInterestImg and ignores any other filled field. An unknown type gives null, and so does a
     * known type whose key was absent from the JSON. type must not be null, because switching on a
     * null String throws NullPointerException.
     */
    @Nullable
    public MineBexBaseModel getItem() {
        switch (type) {
            case TYPE_CAPTAIN_INTEREST_BANNER:
                return mCaptainInterestBanner;
            case TYPE_CAPTAIN_INTEREST_TITLE:
                return mCaptainInterestTitle;
            case TYPE_CAPTAIN_INTEREST_PRODUCT:
                return mInterestProduct;
            case TYPE_CAPTAIN_INTEREST_IMG:
                return mInterestImg;
            default:
                return null;
        }
    }


    //封面
    public static class InterestBanner extends MineBexBaseModel {
        /**
         * Same shape as InterestImg but a separate class, so the runtime class of getItem's result
         * still tells a banner from an image.
         */
        @SerializedName("img")
        public String mImg;
        @SerializedName("width")
        public int mWidth;
        @SerializedName("height")
        public int mHeight;
    }

    //标题
    public static class InterestTitle extends MineBexBaseModel{
        @SerializedName("title")
        public String mTitle;
        @SerializedName("sub_title")
        public String mSubTitle;
    }

    public static class InterestProduct extends MineBexBaseModel{
        /**
         * Null if the items key is absent, so check it before iterating.
         */
        @SerializedName("items")
        public List<Item> mItems;
        @SerializedName("footer_text")
        public String mFooterText;

        public static class Item extends MineBexBaseModel{
            @SerializedName("iid")
            public String mIId;
            @SerializedName("title")
            public String mTitle;
            @SerializedName("img")
            public String mImg;
            @SerializedName("target")
            public String mTarget;
            @SerializedName("normal_price")
            public NormalPrice mNormalPrice;
        }
    }

    public static class InterestImg extends MineBexBaseModel{
        @SerializedName("img")
        public String mImg;
        @SerializedName("width")
        public int mWidth;
        @SerializedName("height")
        public int mHeight;
    }

    /**
     * Price block for one product; all prices are ints, so a missing one reads as 0 rather than
     * null.
     */
    public static class NormalPrice extends MineBexBaseModel{
        @SerializedName("price_type")
        public int priceType;
        @SerializedName("special_price_prefix")
        public String mSpecialPricePrefix;
        @SerializedName("price")
        public int mPrice;
        @SerializedName("price_icon")
        public String mPriceIcon;
        @SerializedName("special_price")
        public int mSpecialPrice;
    }
}
