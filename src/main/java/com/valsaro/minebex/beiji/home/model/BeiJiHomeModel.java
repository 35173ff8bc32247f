/*
 * Gson-mapped response of BeiJiHomeRequest: page number, has-more flag, the user's asset block,
 * top bar, banners, recommended products and three row lists for missions, withdraw records and
 * assistance progress. Gson matches each field by the JSON key in its SerializedName, so a field
 * can be renamed freely but changing a key string stops that field from being filled. The three
 * row types extend BizModel and override analyseId and analyseIdTrackData so that each row reports
 * its own item's id and track data. The TYPE_ constants equal the JSON keys of the matching list
 * fields.
 */
package com.valsaro.minebex.beiji.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beiji.common.model.RecommendItemsBean;
import com.valsaro.minebex.beiji.common.model.TitleBean;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.share.BBShareModel;

import java.util.List;

/**
 * 我的贝集币
 */
public class BeiJiHomeModel extends MineBexBaseModel {

    /**
     * Page index of this response; BeiJiHomeRequest.setPage sends the requested page under the
     * same key name.
     */
    @SerializedName("page")
    public int mPage;
    @SerializedName("user_asset")
    public UserAssetBean mUserAsset;
    /**
     * A primitive boolean, so it reads false when the key is absent, the same as an explicit
     * false.
     */
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("top_bar")
    public TopBarBean mTopBar; //主页topbar
    @SerializedName("img_banner_title")
    public ImgBannerTitleBean mImgBannerTitle;

    @SerializedName("banner")
    public List<Ads> mBanner; //轮播banner

    /**
     * Parsed as a boolean here, whereas WithdrawDialogModel maps its message key to a String.
     */
    @SerializedName("message")
    public boolean mMessage;

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("mission")
    public List<MissionBean> mMissions;

    /**
     * The key is spelled widthdraw_records, and TYPE_WITHDRAW_RECORDS below uses the same
     * spelling, so the field and the constant name the same key.
     */
    @SerializedName("widthdraw_records")
    public List<WithdrawRecordsBean> mWithdrawRecords;

    @SerializedName("assistance_progress")
    public List<AssistanceProgressBean> mAssistanceProgress;

    @SerializedName("recommend_products")
    public List<RecommendItemsBean> mRecommendProducts;

    /**
     * Starts as an empty string, so it is non-null when the key is absent; Gson keeps the
     * initializer because the class has a no-arg constructor, but an explicit JSON null still
     * overwrites it with null.
     */
    @SerializedName("page_track_data")
    public String mPageTrackData = "";

    /**
     * Each TYPE_ constant repeats the SerializedName key of one list field above, so a section can
     * be identified by the same string the JSON uses.
     */
    public static final String TYPE_ASSISTANCE_PROGRESS = "assistance_progress";
    public static final String TYPE_WITHDRAW_RECORDS = "widthdraw_records";
    public static final String TYPE_MISSION = "mission";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_RECOMMEND_PRODUCTS = "recommend_products";
    public static final String TYPE_IMG_BANNER_TITLE = "img_banner_title";

    /**
     * Asset header block: the total, a list of per-kind asset entries, a bottom tip, atmosphere
     * texts with an icon, a withdraw card and an unlogin_status block, each parsed from its own
     * key.
     */
    public static class UserAssetBean extends MineBexBaseModel {

        @SerializedName("total_asset")
        public TotalAssetBean mTotalAsset;
        @SerializedName("asset_infos")
        public List<AssetInfosBean> mAssetInfos;
        @SerializedName("bottom_tip")
        public BottomTipBean mBottomTipBean;
        @SerializedName("atmosphere")
        public AtmosphereBean mAtmosphereBean;
        @SerializedName("withdraw")
        public WithdrawBean mWithdraw;

        @SerializedName("unlogin_status")
        public UnloginStatusBean mUnloginStatusBean;

        public static class UnloginStatusBean extends MineBexBaseModel {
            @SerializedName("unlogin_tip")
            public String mUnloginTip;
            @SerializedName("unlogin_button_text")
            public String mUnloginButtonText;
            @SerializedName("target")
            public String mTarget;
        }

        public static class WithdrawBean extends MineBexBaseModel {
            @SerializedName("title")
            public String mTitle;
            @SerializedName("text")
            public String mText;
            @SerializedName("tip")
            public String mTip;
            @SerializedName("button")
            public String mButton;
            @SerializedName("target")
            public String mTarget;
            @SerializedName("middle_img")
            public String contentImgUrl;
        }

        public static class AtmosphereBean extends MineBexBaseModel {
            @SerializedName("datas")
            public List<String> mDatas;
            @SerializedName("icon")
            public String mIcon;
        }

        public static class BottomTipBean extends MineBexBaseModel {
            @SerializedName("text")
            public String mText;
            @SerializedName("button_text")
            public String mButtonText;
            @SerializedName("target")
            public String mTarget;
        }

        /**
         * num is a primitive int and reads 0 when absent, while start_num is a boxed Integer that
         * stays null when absent, so a missing start value can be told apart from an explicit
         * zero.
         */
        public static class TotalAssetBean extends MineBexBaseModel {

            @SerializedName("text")
            public String mText;
            @SerializedName("num")
            public int mNum;
            @SerializedName("start_num")
            public Integer mStartNum;
            @SerializedName("question_title")
            public String mQuestionTitle;
            @SerializedName("question_message")
            public String mQuestionMessage;
            @SerializedName("question_icon")
            public String mQuestionIcon;
            @SerializedName("target")
            public String mTarget;
        }

        /**
         * Same num and start_num split as TotalAssetBean: num defaults to 0, start_num to null.
         */
        public static class AssetInfosBean extends MineBexBaseModel {
            @SerializedName("text")
            public String mText;
            @SerializedName("num")
            public int mNum;
            @SerializedName("start_num")
            public Integer mStartNum;
            @SerializedName("target")
            public String mTarget;
        }
    }

    public static class TopBarBean extends MineBexBaseModel {

        @SerializedName("title")
        public String mTitle;
        @SerializedName("right_text")
        public String mRightText;
        @SerializedName("right_target")
        public String mRightTarget;
    }

    /**
     * Both dimensions are ints that read 0 when the key is absent, so any code dividing one by the
     * other has to handle zero.
     */
    public static class ImgBannerTitleBean extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;
        @SerializedName("height")
        public int mHeight;
        @SerializedName("width")
        public int mWidth;
    }

    /**
     * One row of the mission list. Its keys mission_title and mission_item are static final String
     * constants, which is what lets the SerializedName annotations refer to them even though they
     * are declared after the fields.
     */
    public static class MissionBean extends BizModel {
        @SerializedName(TYPE_MISSION_TITLE)
        public TitleBean mTitle;
        @SerializedName(TYPE_MISSION_ITEM)
        public MissionItemBean mMissionItemBean;

        public static final String TYPE_MISSION_TITLE = "mission_title";
        public static final String TYPE_MISSION_ITEM = "mission_item";

        public static class MissionItemBean extends MineBexBaseModel {
            @SerializedName("mid")
            public String mId;
            @SerializedName("e_name")
            public String mEname;
            @SerializedName("icon")
            public String mIcon;
            @SerializedName("text")
            public String mText;
            @SerializedName("sub_text")
            public String mSubText;
            @SerializedName("button")
            public String mButton;
            @SerializedName("target")
            public String mTarget;
            /**
             * A primitive long, so it reads 0 when gmt_end is missing.
             */
            @SerializedName("gmt_end")
            public long gmtEnd;
            @SerializedName("status")
            public boolean mStatus;
            @SerializedName("finished")
            public boolean mFinished;
            @SerializedName("need_fresh")
            public boolean mNeedFresh;
            /**
             * Defaults to an empty string when the key is absent, the value analyseIdTrackData
             * then returns.
             */
            @SerializedName("item_track_data")
            public String mItemTrackData = "";
        }

        /**
         * Returns the item's mid whenever the item object is present, even if mid itself is null;
         * only a row without an item, for example one carrying just a title, falls back to
         * BizModel's id.
         */
        @Override
        public String analyseId() {
            if (mMissionItemBean != null) {
                return mMissionItemBean.mId;
            }
            return super.analyseId();
        }

        /**
         * A present item yields its item_track_data, which is an empty string when that key was
         * missing, so rows with an item never reach the BizModel fallback.
         */
        @Override
        public String analyseIdTrackData() {
            if (mMissionItemBean != null) {
                return mMissionItemBean.mItemTrackData;
            }
            return super.analyseIdTrackData();
        }

    }

    /**
     * One row of the withdraw-record list, built the same way as MissionBean: a title under
     * widthdraw_title, an item under widthdraw_item, and id lookups driven by the item's tid.
     */
    public static class WithdrawRecordsBean extends BizModel {
        @SerializedName(TYPE_WIDTHDRAW_TITLE)
        public TitleBean mWidthdrawTitle;
        @SerializedName(TYPE_WIDTHDRAW_ITEM)
        public WidthdrawItemBean mWidthdrawItem;

        public static final String TYPE_WIDTHDRAW_TITLE = "widthdraw_title";
        public static final String TYPE_WIDTHDRAW_ITEM = "widthdraw_item";

        public static class WidthdrawItemBean extends MineBexBaseModel {
            @SerializedName("tid")
            public String mTid;
            @SerializedName("product_item_icons")
            public List<String> mProductItemIcons;
            @SerializedName("product_item_text")
            public String mProductItemText;
            @SerializedName("widthdrawed_text")
            public String mWidthdrawedText;
            @SerializedName("beiji_code")
            public String mBeijiCode;
            @SerializedName("target")
            public String mTarget;

            @SerializedName("item_track_data")
            public String mItemTrackData = "";
        }

        /**
         * Returns the item's tid if the item exists, null tid included; otherwise BizModel's id.
         */
        @Override
        public String analyseId() {
            if (mWidthdrawItem != null) {
                return mWidthdrawItem.mTid;
            }
            return super.analyseId();
        }

        /**
         * Item track data when the item exists, else BizModel's track data.
         */
        @Override
        public String analyseIdTrackData() {
            if (mWidthdrawItem != null) {
                return mWidthdrawItem.mItemTrackData;
            }
            return super.analyseIdTrackData();
        }

    }

    /**
     * One row of the assistance-progress list, with a title under assistance_title and an item
     * under assistance_item; the item adds share info, withdrawn and withdrawing counts, which
     * read 0 when absent, and friend icons.
     */
    public static class AssistanceProgressBean extends BizModel {
        @SerializedName(TYPE_ASSISTANCE_TITLE)
        public TitleBean mAssistanceTitle;
        @SerializedName(TYPE_ASSISTANCE_ITEM)
        public AssistanceItemBean mAssistanceItem;

        public static final String TYPE_ASSISTANCE_TITLE = "assistance_title";
        public static final String TYPE_ASSISTANCE_ITEM = "assistance_item";

        public static class AssistanceItemBean extends MineBexBaseModel {
            @SerializedName("tid")
            public String mTid;
            @SerializedName("product_item_icons")
            public List<String> mProductItemIcons;
            @SerializedName("product_item_text")
            public String mProductItemText;
            @SerializedName("gmt_end_desc")
            public String mGmtEndDesc;
            @SerializedName("gmt_end")
            public long mGmtEnd;
            @SerializedName("share_text")
            public String mShareText;
            @SerializedName("share_info")
            public BBShareModel mShareModel;
            @SerializedName("beiji_code")
            public String mBeijiCode;
            @SerializedName("withdrawed_text")
            public String mWithdrawedText;
            @SerializedName("withdrawed_num")
            public int mWithdrawedNum;
            @SerializedName("withdrawing_text")
            public String mWithdrawingText;
            @SerializedName("withdrawing_num")
            public int mWithdrawingNum;
            @SerializedName("friend_icons")
            public List<String> mFriendIcons;
            @SerializedName("friend_text")
            public String mFriendText;
            @SerializedName("target")
            public String mTarget;

            @SerializedName("item_track_data")
            public String mItemTrackData = "";
        }

        /**
         * Same rule as the other rows: the item's tid when the item exists, otherwise BizModel's
         * id.
         */
        @Override
        public String analyseId() {
            if (mAssistanceItem != null) {
                return mAssistanceItem.mTid;
            }
            return super.analyseId();
        }

        /**
         * The item's track data when the item exists, otherwise BizModel's.
         */
        @Override
        public String analyseIdTrackData() {
            if (mAssistanceItem != null) {
                return mAssistanceItem.mItemTrackData;
            }
            return super.analyseIdTrackData();
        }
    }


}
