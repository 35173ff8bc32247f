/*
 * Gson model for a first-page activity block that lists single items, each with image, link
 * target, prices, promotion icons and title. The block has a shared title, description, link
 * target and a MartShowFirstPagePromotionIcon, whose isShowPromotion decides timed badges.
 * MartShowFirstPageItem selects this block when its type is activity_item. It then calls
 * isVadidity to check that the block has enough items to show.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MartShowFirstPageActItem extends MineBexBaseModel {

    @SerializedName("sid")
    @Expose
    public int mSid;
    @SerializedName("rid")
    @Expose
    public int mRid;
    @SerializedName("desc")
    @Expose
    public String mDesc;
    @SerializedName("target")
    @Expose
    public String mTarget;
    @SerializedName("position")
    @Expose
    public int mPosition;
    @SerializedName("title")
    @Expose
    public String mTitle;
    @SerializedName("items")
    @Expose
    public List<ActItemItem> items;
    @SerializedName("promotion_icon")
    @Expose
    public MartShowFirstPagePromotionIcon mPromotionIcon;
    @SerializedName("promotion_info")
    @Expose
    public String mPromotionInfo;

    public MartShowFirstPageActItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * One product entry, read from each element of the block's items array.
     */
    public static class ActItemItem extends MineBexBaseModel {
        @SerializedName("iid")
        @Expose
        public int mIId;

        @SerializedName("img")
        @Expose
        public String mImg;

        @SerializedName("target")
        @Expose
        public String mTarget;

        @SerializedName("price")
        @Expose
        public int mPrice;

        @SerializedName("price_ori")
        @Expose
        public int mPriceOri;

        @SerializedName("icon_promotions")
        @Expose
        public List<IconPromotion> mIconPromotion;

        @SerializedName("title")
        @Expose
        public String mtitle;

        public ActItemItem() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * True only with at least three entries. A null list or one with 0 to 2 items fails, so
     * MartShowFirstPageItem.isValidity rejects the whole block.
     */
    public boolean isVadidity() {
        if (items != null && items.size() >= 3) {
            return true;
        }
        return false;
    }
}
