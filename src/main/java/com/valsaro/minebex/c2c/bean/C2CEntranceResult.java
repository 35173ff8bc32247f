/*
 * Gson bean for the C2C entrance response: status fields plus hongren cards, home tags, a
 * hot-circle block, a live-channel block and a rank link. Each nested static class maps one block.
 * Its fields carry only @SerializedName, without the @Expose used in the sibling beans, so they
 * are filled only by a Gson instance that does not require @Expose.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2CEntranceResult extends MineBexBaseModel
{

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("hongren_cards")
    public List<HongrenCardsBean> mHongrenCards;

    @SerializedName("home_tags")
    public List<TagModel> mHomeTags;

    @SerializedName("home_hot_circle")
    public HotTopic mHotTopic;

    @SerializedName("home_live_channel")
    public LiveChannelModel mLiveChannel;

    @SerializedName("hongren_rank_target_url")
    public String mHongrenRankTargetUrl;

    public static class HongrenCardsBean extends MineBexBaseModel
    {
        @SerializedName("uid")
        public String mUid;

        @SerializedName("nick")
        public String mNick;

        @SerializedName("card_image")
        public String mCardImage;

        /**
         * fans_count is kept as a String, while update_count below is an int.
         */
        @SerializedName("fans_count")
        public String mFansCount;

        /**
         * The JSON key update_count lands in mNewCount.
         */
        @SerializedName("update_count")
        public int mNewCount;

        @SerializedName("shop_home_target_url")
        public String mShopHomeTargetUrl;

        /**
         * Reports mUid as this card's id to the base model, and returns null if uid was absent.
         */
        @Override
        public String analyseId()
        {
            return mUid;
        }

    }

    public static class TagModel extends MineBexBaseModel
    {
        @SerializedName("tag_name")
        public String mTagName;

        @SerializedName("tag_id")
        public int mTagId;
    }


    public static class LiveChannelModel extends MineBexBaseModel
    {
        @SerializedName("live_channels")
        public List<LiveBean> mLives;

        @SerializedName("target_url")
        public String mTargetUrl;

        /**
         * open_animation arrives as an int flag rather than a boolean.
         */
        @SerializedName("open_animation")
        public int isOpenAnimation;

        public static class LiveBean extends MineBexBaseModel
        {
            /**
             * uid is a long here, unlike the String uid in HongrenCardsBean.
             */
            @SerializedName("uid")
            public long mUid;

            @SerializedName("live_desc")
            public String mLiveDesc;

            @SerializedName("title")
            public String mTitle;

            @SerializedName("thumbnail")
            public String mThumbnail;

            @SerializedName("nick")
            public String mNick;

            @SerializedName("avatar")
            public String mAvatar;

            @SerializedName("live_status")
            public int mLiveStatus;

            @SerializedName("live_id")
            public int mLiveId;

            /**
             * live_target_url maps to mPlayUrl and target_url to mUserTarget, so the two links
             * stay in separate fields.
             */
            @SerializedName("live_target_url")
            public String mPlayUrl;

            @SerializedName("target_url")
            public String mUserTarget;

        }
    }

    /**
     * Declares no fields, so Gson keeps nothing from home_hot_circle. It also does not extend
     * MineBexBaseModel.
     */
    public static final class HotTopic{

    }

}
