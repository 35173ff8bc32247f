/*
 * Holds the Gson-mapped fields of one shake response: ad type, template type and id, two tracking
 * strings, and nested template data whose buttons each carry a JSON target string. Fields marked
 * @Expose map to the named JSON keys. ShakeButton.toAds turns a button's target into an Ads object
 * and copies the model's tracking strings onto it when mAdType is 1.
 */
package com.valsaro.minebex.member.shake.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.ArrayList;

public class ShakeModel extends CommonData{

    @Expose
    @SerializedName("ad_type")
    public int mAdType;

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("template_id")
    public int mTypeID;

    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData;

    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;

    @Expose
    @SerializedName("template_data")
    public TemplateData mShakeItem;

    public final class TemplateData{

        @Expose
        @SerializedName("title_img")
        public String titleBgImg;

        @Expose
        @SerializedName("top_title")
        public String title;

        @Expose
        @SerializedName("prize_img")
        public String priceBgImg;

        @Expose
        @SerializedName("prize_amount")
        public String price;

        @Expose
        @SerializedName("prize_title")
        public String desc;

        @Expose
        @SerializedName("prize_desc")
        public String subDesc;

        @Expose
        @SerializedName("fans_title")
        public String fansTitle;

        @Expose
        @SerializedName("fans_num")
        public String fansCount;

        @Expose
        @SerializedName("sale_title")
        public String saledTitle;

        @Expose
        @SerializedName("sale_num")
        public String saledCount;

        @Expose
        @SerializedName("main_img")
        public String mainImg;

        @Expose
        @SerializedName("shake_menus")
        public ArrayList<ShakeButton> buttons;

    }

    public final class ShakeButton{

        @Expose
        @SerializedName("button_title")
        public String text;

        /**
         * Private, so the raw JSON string is only reachable through toAds.
         */
        @Expose
        @SerializedName("button_target")
        private String buttonTarget;

        /**
         * Parses buttonTarget into Ads, and uses an empty Ads if parsing throws. The tracking
         * strings come from the shakeModel argument, not from the enclosing instance. They are
         * copied only when that model's mAdType equals 1, so any other value keeps whatever the
         * parsed JSON held.
         */
        public final Ads toAds(ShakeModel shakeModel) {
            Ads ads;
            try {
                ads = GsonUtils.fromJsonSafely(buttonTarget, Ads.class);
            } catch (Exception e) {
                e.printStackTrace();
                ads = new Ads();
            }
            if (shakeModel.mAdType == 1) {
                ads.item_track_data = shakeModel.mItemTrackData;
                ads.page_track_data = shakeModel.mPageTrackData;
            }
            return ads;
        }
    }
}
