/*
 * Holds the today-hot section: a title, a list of TodayHotItem cards and a CaptainGuideLayer. Each
 * card can carry a new-user price and a normal price with an earn amount. A card reports its iid
 * through analyseId and gives an empty string as its track data.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CaptainTodayHotBean extends MineBexBaseModel {

    @SerializedName("title")
    public String title;
    @SerializedName("items")
    public List<TodayHotItem> items;
    /**
     * The field is spelled guidLayer while the key is guide_layer.
     */
    @SerializedName("guide_layer")
    public CaptainGuideLayer guidLayer;

    public static class TodayHotItem extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
        @SerializedName("img")
        public String img;
        @SerializedName("target")
        public String target;
        @SerializedName("iid")
        public String iid;
        @SerializedName("new_user_price")
        public TodayHotNewUserPrice newUserPrice;
        @SerializedName("normal_price")
        public TodayHotNormalPrice normalPrice;
        @SerializedName("btn_text")
        public String btnText;
        @SerializedName("ads_button_type")
        public String adsButtonType;
        @SerializedName("share_type")
        public String shareType;

        @Override
        public String analyseId() {
            return iid;
        }

        /**
         * Always returns an empty string, because this item has no track-data field.
         * CaptainInviteNewAreaBean.ItemsBean returns its item_track_data here instead.
         */
        @Override
        public String analyseIdTrackData() {
            return "";
        }
    }

    /**
     * Price is an int that reads as 0 when missing.
     */
    public static class TodayHotNewUserPrice extends MineBexBaseModel {
        @SerializedName("price")
        public int price;
        @SerializedName("price_prefix")
        public String pricePrefix;
    }

    /**
     * price and earnPrice are ints, so a missing earn_price shows as 0, not as absent.
     */
    public static class TodayHotNormalPrice extends MineBexBaseModel {
        @SerializedName("price")
        public int price;
        @SerializedName("earn_prefix")
        public String earnPrefix;
        @SerializedName("earn_price")
        public int earnPrice;
    }

}
