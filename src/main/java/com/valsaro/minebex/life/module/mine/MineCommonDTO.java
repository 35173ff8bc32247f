/*
 * Gson model for a paged shop list. PageBaseModel supplies the paging fields, and shopList holds
 * ShopList entries that add comment, rating, reward, visit and like details to ShopInfoDTO. An
 * empty-state tip, an ad list and a page-level track string come alongside. Each ShopList reports
 * its shopId under the name shop_id, together with the track data given to its constructor.
 */
package com.valsaro.minebex.life.module.mine;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.life.common.PageBaseModel;
import com.valsaro.minebex.life.common.ShopInfoDTO;

import java.util.ArrayList;
import java.util.List;

public class MineCommonDTO extends PageBaseModel {
    @SerializedName("empty_tip")
    public String emptyTip;
    @SerializedName("shop_list")
    public List<ShopList> shopList = new ArrayList<>();
    @SerializedName("page_track_data")
    public String pageTrackData;

    @SerializedName("life_mine_ads")
    public List<Ads> lifeMineAds; // 广告

    public static class ShopList extends ShopInfoDTO {

        @SerializedName("comment_limit_hint")
        public String commentLimitHint;
        @SerializedName("comment_time")
        public String commentTime;
        @SerializedName("rating_target")
        public String ratingTarget;
        @SerializedName("award_tip")
        public String awardTip;
        @SerializedName("reward_text")
        public String rewardText;
        @SerializedName("visit_info")
        public String visitInfo;
        @SerializedName("like_count")
        public int likeCount;

        /**
         * There is no no-argument constructor; the item track data goes to ShopInfoDTO and comes
         * back from analyseIdTrackData.
         */
        public ShopList(String itemTrackData) {
            super(itemTrackData);
        }

        @Override
        public String analyseId() {
            // shopId is inherited from ShopInfoDTO and turned into a string for the identifier.
            return String.valueOf(shopId);
        }

        @Override
        public String analyseIdName() {
            return "shop_id";
        }

        @Override
        public String analyseIdTrackData() {
            return itemTrackData;
        }
    }

}
