/*
 * Extends the account user model with two optional blocks, read from club_card and guide_info.
 * Each block is null when its key is absent and carries its own show_status. ClubCard holds a
 * title, a description, an icon, a picture, and two links from card_link and target_url. GuideInfo
 * holds a strip's text, background, icon, link, click event name and ad_show value.
 */
package com.valsaro.minebex.member.mine.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 我的页面的用户信息：账户信息之外带会员卡入口和引导条
 */
public class MineUserInfo extends MinebexUserInfo {
    /**
     * Null when the reply has no club_card, so check it before reading mShowStatus.
     */
    @SerializedName("club_card")
    public ClubCard mClubCard;
    @SerializedName("guide_info")
    public GuideInfo mGuideInfo;

    /**
     * 会员卡入口，mShowStatus 为 1 时展示
     */
    public static class ClubCard extends MineBexBaseModel {
        /**
         * Stays 0 when the key is missing, which is not the showing value 1.
         */
        @SerializedName("show_status")
        public int mShowStatus;
        @SerializedName("card_title")
        public String mCardTitle;
        @SerializedName("card_desc")
        public String mCardDesc;
        @SerializedName("card_icon")
        public String mCardIcon;
        @SerializedName("card_picture")
        public String mCardPicture;
        @SerializedName("card_link")
        public String mCardLink;
        @SerializedName("target_url")
        public String mTargetUrl;
    }

    /**
     * 引导条，mShowStatus 为 1 时展示，点击打开 mLink
     */
    public static class GuideInfo extends MineBexBaseModel {
        @SerializedName("show_status")
        public int mShowStatus;
        @SerializedName("text")
        public String mText;
        @SerializedName("background")
        public String mBackground;
        @SerializedName("left_icon")
        public String mLeftIcon;
        @SerializedName("link")
        public String mLink;
        @SerializedName("event_click")
        public String mEventClick;
        @SerializedName("ad_show")
        public String mAdShow;
    }
}
