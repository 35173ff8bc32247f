/*
 * Holds the trip-list response that Gson builds from JSON: each @Expose/@SerializedName field
 * takes the value of its JSON key, and nested static classes hold the structured sub-blocks.
 * Through ListModel, getList hands the mTravelItems list to generic list code, while the other
 * fields carry page decoration such as titles, icons, banners and recommendation blocks. Fields
 * whose keys are absent from the JSON keep their Java defaults, so object fields may be null.
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

/**
 * 旅行列表
 */
public class TripListResult extends PagedModel implements ListModel<TravelItem> {
    @Expose
    @SerializedName("has_more")
    public int mHasMore;

    /**
     * Image width and height come straight from the server as integers, with no scaling or
     * validation applied here.
     */
    @Expose
    @SerializedName("image_width")
    public int mImageWidth;
    @Expose
    @SerializedName("image_height")
    public int mImageHeight;

    @Expose
    @SerializedName("list_name_icon")
    public String mListIcon;

    @Expose
    @SerializedName(value = "travel_items_title")
    public String mTravelListTitle;
    @Expose
    @SerializedName(value = "travel_items_sub_title")
    public String mTravelListSubTitle;

    /**
     * Icon shown with the mReMaiSuBaoList banner items; both are read from separate JSON keys, so
     * either can be present without the other.
     */
    @Expose
    @SerializedName(value = "travel_item_banners_icon")
    public String mReMaiSuBaoIcon;
    @Expose
    @SerializedName(value = "travel_item_banners")
    public List<ReMaiSuBao> mReMaiSuBaoList;
    @Expose
    @SerializedName(value = "destination_recom")
    public DestinationRecomed mDestinationRecom;
    @Expose
    @SerializedName(value = "topics_recom")
    public TopicRecommend mTopicRecommend;
    @Expose
    @SerializedName("city_id")
    public int mCityId;
    /**
     * Starts at -1 so a response without result_count can be told apart from a real count of zero.
     * Gson keeps this initializer because it builds the object through the no-argument
     * constructor.
     */
    @Expose
    @SerializedName(value = "result_count")
    public int mResultCount = -1;
    @Expose
    @SerializedName("top_bar_icon")
    public TopBarIcon mTopBarIcon;
    @Expose
    @SerializedName("block_lists")
    public List<BlockList> mBlockLists;

    @Expose
    @SerializedName("travel_items")
    public List<TravelItem> mTravelItems;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs; the block only leaves a reference
     * to the Hack class in the constructor. The nested constructors below use the same pattern.
     */
    public TripListResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the mTravelItems list itself, so callers get null when travel_items was missing from
     * the response.
     */
    @Override
    public List<TravelItem> getList() {
        return mTravelItems;
    }

    /**
     * Unlike the other nested models here, this one does not extend MineBexBaseModel.
     */
    public static class TopBarIcon{
        @Expose
        @SerializedName("icon")
        public String icon;
        @Expose
        @SerializedName("width")
        public int width;
        @Expose
        @SerializedName("height")
        public int height;
    }

    /**
     * 热门专题推荐
     */
    public static class TopicRecommend extends MineBexBaseModel{
        @Expose
        @SerializedName("title")
        public String mTitle;
        @Expose
        @SerializedName("sub_title")
        public String mSubTitle;
        @Expose
        @SerializedName("topic_items")
        public List<TopicItem> mTopicItems;
        @Expose
        @SerializedName("target")
        public String mTarget;
        @Expose
        @SerializedName("target_tip")
        public String mTargetTip;

        public TopicRecommend() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 目的地推荐
     */
    public static class DestinationRecomed extends MineBexBaseModel{
        @Expose
        @SerializedName("title")
        public String mTitle;
        @Expose
        @SerializedName("sub_title")
        public String mSubTitle;
        /**
         * Both lists use the element types nested in HomeDataResult.DestinationRecomed, not the
         * same-named classes declared inside this class, so Gson fills them with HomeDataResult's
         * types.
         */
        @Expose
        @SerializedName("travel_items")
        public List<HomeDataResult.DestinationRecomed.RecomendTravelItem> mTravelItems;
        @Expose
        @SerializedName("cities")
        public List<HomeDataResult.DestinationRecomed.RecomendCity> mCities;

        public DestinationRecomed() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Each destination item has a target, keywords, search_addition and an integer jump_type;
         * this class only stores them and does not interpret them.
         */
        public static class RecomendTravelItem extends MineBexBaseModel{
            @Expose
            @SerializedName("iid")
            public int mIid;
            @Expose
            @SerializedName("img")
            public String mImg;
            @Expose
            @SerializedName("title")
            public String mTitle;
            @Expose
            @SerializedName("target")
            public String mTarget;
            @Expose
            @SerializedName("keywords")
            public String mKeyWords;
            @Expose
            @SerializedName("search_addition")
            public String mSearchAddition;
            @Expose
            @SerializedName("jump_type")
            public int mJumpType;

            public RecomendTravelItem() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }

        public static class RecomendCity extends MineBexBaseModel{
            @Expose
            @SerializedName("city_id")
            public int mCityId;
            @Expose
            @SerializedName("name")
            public String mName;
            @Expose
            @SerializedName("target")
            public String mTarget;
            @Expose
            @SerializedName("keywords")
            public String mKeyWords;
            @Expose
            @SerializedName("search_addition")
            public String mSearchAddition;

            public RecomendCity() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }

    }

    /**
     * 热卖宿报推荐
     */
    public static class ReMaiSuBao extends MineBexBaseModel{
        /**
         * Each banner entry has a title, user name, target, desc and an integer price, stored
         * exactly as sent.
         */
        @Expose
        @SerializedName("title")
        public String mTitle;
        @Expose
        @SerializedName("user_name")
        public String mUserName;
        @Expose
        @SerializedName("target")
        public String mTarget;
        @Expose
        @SerializedName("price")
        public int mPrice;
        @Expose
        @SerializedName("desc")
        public String mDesc;

        public ReMaiSuBao() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
