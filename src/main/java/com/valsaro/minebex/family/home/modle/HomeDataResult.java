/*
 * Parses the family home page response: the top bar, the tab list, a destination recommendation
 * section, the content blocks, the name and icon of the list below them, and the city the data
 * belongs to. The nested DestinationRecomed type groups recommended cities and recommended travel
 * items under a title and a subtitle. Its RecomendTravelItem type is also the element type of
 * DestinationRecommedData. Every field is public and is filled by Gson from the key named in its
 * annotation.
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class HomeDataResult extends MineBexBaseModel {

    @Expose
    @SerializedName("top_bar")
    public TopBar mTopBar;

    @Expose
    @SerializedName("home_tabs")
    public List<HomeTab> mHomeTabList;

    @Expose
    @SerializedName("destination_recom")
    public DestinationRecomed mDestinationRecom;

    @Expose
    @SerializedName("block_lists")
    public List<BlockList> mBlockList;

    @Expose
    @SerializedName("list_name")
    public String mListName;

    @Expose
    @SerializedName("list_name_icon")
    public String mListIcon;

    /**
     * Stays 0 if the response has no "city_id".
     */
    @Expose
    @SerializedName("city_id")
    public int mCityId;



    /**
     * Section read from "destination_recom"; either inner list is null when its key is missing.
     */
    public static class DestinationRecomed extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String mTitle;

        @Expose
        @SerializedName("sub_title")
        public String mSubTitle;

        @Expose
        @SerializedName("cities")
        public List<RecomendCity> mCities;

        @Expose
        @SerializedName("travel_items")
        public List<RecomendTravelItem> mTravelItems;

        /**
         * A recommended city carries its own target and keyword and search-addition strings,
         * alongside its id and name.
         */
        public static class RecomendCity extends MineBexBaseModel {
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
        }

        /**
         * A recommended travel item pairs an image, a title and a target with a jump type and an
         * item id; both of those are plain ints that default to 0.
         */
        public static class RecomendTravelItem extends MineBexBaseModel {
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
            @SerializedName("jump_type")
            public int mJumpType;

            @Expose
            @SerializedName("iid")
            public int mIid;

            @Expose
            @SerializedName("keywords")
            public String mKeyWords;

            @Expose
            @SerializedName("search_addition")
            public String mSearchAddition;
        }
    }

    /**
     * Has no fields, so any "top_bar" object parses to an empty instance, while a missing one
     * leaves mTopBar null.
     */
    public static class TopBar {

    }

}
