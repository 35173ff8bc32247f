/*
 * Describes the invite-new area: header strings with their targets and a list of ItemsBean cards.
 * Each card carries its own NormalPriceBean price block. Each card also overrides the analyse
 * hooks of MineBexBaseModel, so that its iid is reported as its id and its item_track_data as its
 * track data.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CaptainInviteNewAreaBean extends MineBexBaseModel {
    @SerializedName("title")
    public String title;
    @SerializedName("right_tip")
    public String rightTip;
    @SerializedName("target")
    public String target;
    @SerializedName("desc")
    public String desc;
    @SerializedName("desc_target")
    public String descTarget;
    @SerializedName("items")
    public List<ItemsBean> items;

    public static class ItemsBean extends MineBexBaseModel {
        @SerializedName("img")
        public String img;
        @SerializedName("title")
        public String title;
        @SerializedName("btn_text")
        public String btnText;
        @SerializedName("target")
        public String target;
        @SerializedName("normal_price")
        public NormalPriceBean normalPrice;
        @SerializedName("iid")
        public String iid;
        /**
         * user_type as an int; a missing key gives 0.
         */
        @SerializedName("user_type")
        public int userType;
        @SerializedName("ads_button_type")
        public String adsButtonType;
        /**
         * gmt_end is read as an int, and a missing key gives 0.
         */
        @SerializedName("gmt_end")
        public int gmtEnd;
        @SerializedName("share_type")
        public String shareType;
        /**
         * Both track strings start as empty rather than null; only itemTrackData is returned by
         * analyseIdTrackData, and pageTrackData is just held.
         */
        @SerializedName("page_track_data")
        public String pageTrackData = "";
        @SerializedName("item_track_data")
        public String itemTrackData = "";

        /**
         * Reports iid as the id, which is null when the iid key was missing.
         */
        @Override
        public String analyseId() {
            return iid;
        }

        @Override
        public String analyseIdTrackData() {
            return itemTrackData;
        }

        /**
         * All amounts are ints, so a missing price or earn_price reads as 0.
         */
        public static class NormalPriceBean extends MineBexBaseModel {
            @SerializedName("price")
            public int price;
            @SerializedName("earn_prefix")
            public String earnPrefix;
            @SerializedName("earn_price")
            public int earnPrice;
            @SerializedName("desc")
            public String desc;
        }
    }
}
