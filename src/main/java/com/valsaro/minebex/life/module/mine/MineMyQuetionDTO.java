/*
 * Gson model for one page of posts. hasMore and page drive paging, askList holds the AskModel
 * items, and askJump carries a text and target for an entry point. Ads, the empty-state text and a
 * page track string come with them. Each AskModel reports its postId under the name post_id and
 * supplies no track data.
 */
package com.valsaro.minebex.life.module.mine;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class MineMyQuetionDTO extends MineBexBaseModel {
    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("page")
    public int page;
    /**
     * The JSON key is blank_message, so the Java name and the JSON name differ here.
     */
    @SerializedName("blank_message")
    public String emptyTip;

    @SerializedName("ask_jump")
    public AskJump askJump;
    @SerializedName("ask_list")
    public List<AskModel> askList = new ArrayList<>();

    @SerializedName("life_mine_ads")
    public List<Ads> lifeMineAds; // 广告

    @SerializedName("page_track_data")
    public String pageTrackData;

    public static class AskJump extends MineBexBaseModel {

        @SerializedName("text")
        public String text;
        @SerializedName("target")
        public String target;
    }


    public static class AskModel extends MineBexBaseModel {

        @SerializedName("post_id")
        public int postId;
        @SerializedName("show_red_dot")
        public boolean showRedDot;
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("reply_text")
        public String replyText;
        @SerializedName("reply_text_color")
        public String replyTextColor;
        @SerializedName("publish_time")
        public String publishTime;
        @SerializedName("target")
        public String target;

        @Override
        public String analyseId() {
            // postId is an int, so the identifier is its decimal string, for example 1024 becomes
            // "1024".
            return String.valueOf(postId);
        }

        @Override
        public String analyseIdName() {
            return "post_id";
        }

        @Override
        public String analyseIdTrackData() {
            // Always empty, unlike ShopList, which returns the track data passed to its
            // constructor.
            return "";
        }
    }
}
