/*
 * Gson maps the order detail response onto these public fields. The top level carries a success
 * flag, a message and a DataBean. DataBean groups the page into areas (share progress, title,
 * invited and recommended friends, an image banner and recommended items) plus two dialog
 * configurations. Nested classes hold each area's own fields, and the friends areas use
 * InvitedFriends and RecommendFriends. Keys missing from the response leave fields null, zero or
 * false, except the page track data, which starts as an empty string.
 */
package com.valsaro.minebex.beiji.orderdetailv2.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beiji.common.model.RecommendItemsBean;
import com.valsaro.minebex.bizview.model.ImageBannerModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.share.BBShareModel;

import java.util.List;

public class BeiJiOrderDetailModel extends MineBexBaseModel {
    /**
     * Named string values for order status, declared next to the model; the status read from the
     * response is the free string in DataBean.mStatus.
     */
    public static final String STATUS_DOING = "doing";
    public static final String STATUS_OVERTIME = "overtime";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_UNSHARED = "unshared";

    /**
     * Primitive, so a missing key reads as false rather than null.
     */
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    /**
     * Null when the response has no data object, so readers must check it before reaching any
     * area.
     */
    @SerializedName("data")
    public DataBean mData;

    public static class DataBean extends MineBexBaseModel {
        @SerializedName("status")
        public String mStatus;

        /**
         * Read as a Java int, so it is 0 when the key is absent.
         */
        @SerializedName("gmt_end")
        public int mGmtEnd;

        /**
         * Initialised to an empty string so it stays non-null when the key is absent from the
         * response.
         */
        @SerializedName("page_track_data")
        public String mPageTrackData = "";

        /**
         * Paging fields: the page number and whether more pages follow, defaulting to 0 and false.
         */
        @SerializedName("page")
        public int mPage;

        @SerializedName("has_more")
        public boolean mHasMore;

        @SerializedName("beiji_code")
        public String mBeijiCode;

        @SerializedName("tid")
        public String mTid;

        /**
         * Both dialogs share DialogBean, so they carry the same set of texts and banner fields.
         */
        @SerializedName("goback_dialog")
        public DialogBean mGobackDialog;

        @SerializedName("reconfirm_dialog")
        public DialogBean mReconfirmDialog;

        @SerializedName("group_status")
        public int mGroupStatus;

        @SerializedName("share_info")
        public BBShareModel mShareInfo;

        // 第一部分：share_progress_area
        @SerializedName("share_progress_area")
        public ShareProgressAreaBean mShareProgressArea;

        // 第二部分：title_area
        @SerializedName("title_area")
        public TitleAreaBean mTitleArea;

        // 第三部分：friend area
        @SerializedName("invited_friends_area")
        public InvitedFriends mInvitedFriendsArea;

        /**
         * Uses the same BeijiOrderFriend item type as the invited friends area.
         */
        @SerializedName("recommend_friends_area")
        public RecommendFriends mRecommendFriendsArea;

        // 第四部分：image banner
        @SerializedName("img_banner")
        public Ads imageBanner;

        // 第五部分：recommend items area
        @SerializedName("recommend_items_area")
        public List<RecommendItemsBean> mRecommendItemsArea;

        /**
         * Dialog content: title, subtitle, the cancel and share labels, a banner image model and a
         * banner text.
         */
        public static class DialogBean extends MineBexBaseModel{

            @SerializedName("title")
            public String mTitle;

            @SerializedName("sub_title")
            public String mSubTitle;

            @SerializedName("cancel")
            public String mCancel;

            @SerializedName("share")
            public String mShare;

            @SerializedName("banner_img")
            public ImageBannerModel imgBanner;

            @SerializedName("banner_text")
            public String bannerText;

        }

        /**
         * Each part of the share progress area is its own nested bean, so any part can be null
         * independently when the response omits it.
         */
        public static class ShareProgressAreaBean extends MineBexBaseModel {
            @SerializedName("avatar")
            public AvatarBean mAvatar;

            @SerializedName("tuan_status")
            public TuanStatusBean mTuanStatus;

            @SerializedName("countdown")
            public CountdownBean mCountdown;

            @SerializedName("invite_desc")
            public String mInviteDesc;

            @SerializedName("progress")
            public ProgressBean mProgress;

            @SerializedName("withdraw_money")
            public WithdrawMoneyBean mWithdrawMoney;

            @SerializedName("share_btn")
            public ShareBtnBean mShareBtn;

            public static class AvatarBean extends MineBexBaseModel {
                @SerializedName("avatar_url")
                public String mAvatarUrl;

                @SerializedName("withdraw_tip_txt")
                public String mWithdrawTipTxt;

                @SerializedName("withdraw_tip_target")
                public String mWithdrawTipTarget;

                @SerializedName("withdraw_title")
                public String mWithdrawTitle;
            }

            public static class TuanStatusBean extends MineBexBaseModel {
                @SerializedName("title")
                public String mTitle;

                @SerializedName("icon")
                public String mIcon;
            }

            public static class CountdownBean extends MineBexBaseModel {
                @SerializedName("prefix")
                public String mPrefix;

                @SerializedName("postfix")
                public String mPostfix;
            }

            /**
             * amount and total_amount are plain ints, each defaulting to 0 when absent; the
             * accompanying strings are separate fields.
             */
            public static class ProgressBean extends MineBexBaseModel {
                @SerializedName("amount")
                public int mAmount;

                @SerializedName("amount_txt")
                public String mAmountTxt;

                @SerializedName("slider_txt")
                public String mSliderTxt;

                @SerializedName("total_amount")
                public int mTotalAmount;
            }

            /**
             * An int amount plus a plain text and an HTML text, read from distinct keys.
             */
            public static class WithdrawMoneyBean extends MineBexBaseModel {
                @SerializedName("amount")
                public int mAmount;

                @SerializedName("txt")
                public String mTxt;

                @SerializedName("html_txt")
                public String mHtmlText;
            }

            /**
             * Share button label and its target string.
             */
            public static class ShareBtnBean extends MineBexBaseModel {
                @SerializedName("btn_txt")
                public String mBtnTxt;

                @SerializedName("target")
                public String mTarget;
            }
        }

        /**
         * Header title plus the label and target string of the right-hand button.
         */
        public static class TitleAreaBean extends MineBexBaseModel {
            @SerializedName("title")
            public String mTitle;

            @SerializedName("right_btn_target")
            public String mRightBtnTarget;

            @SerializedName("right_btn_txt")
            public String mRightBtnTxt;
        }
    }
}
