/*
 * Gson model for a first-page activity block that lists brand shows, each with an event id,
 * banner, link target, price, brand name and logo. The block has a shared title, description, link
 * target and a promotion icon. MartShowFirstPageItem selects it when its type is activity_show, or
 * through getActivity. It calls isVadidity to decide whether the block has enough shows to
 * display.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartShowFirstPageActShow extends MineBexBaseModel {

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
    /**
     * Filled from the shows key even though the field is named items, so isVadidity counts shows.
     */
    @SerializedName("shows")
    @Expose
    public List<ActShowItem> items;
    @SerializedName("promotion_icon")
    @Expose
    public MartShowFirstPagePromotionIcon mPromotionIcon;
    @SerializedName("promotion_info")
    @Expose
    public String mPromotionInfo;

    public MartShowFirstPageActShow() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class ActShowItem extends MineBexBaseModel {
        @SerializedName("event_id")
        @Expose
        public int mEventId;

        @SerializedName("target")
        @Expose
        public String mTarget;

        @SerializedName("banner")
        @Expose
        public String mSbanner;

        @SerializedName("price")
        @Expose
        public int mPrice;

        @SerializedName("brand_name")
        @Expose
        public String mBannerName;

        @SerializedName("brand_logo")
        @Expose
        public String mBannerLogo;

        public ActShowItem() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Same three-entry threshold as the item-based activity block; a null list or fewer than three
     * shows gives false.
     */
    public boolean isVadidity() {
        if (items != null && items.size() >= 3) {
            return true;
        }
        return false;
    }
}
