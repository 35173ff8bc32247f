/*
 * Page of discovery activities as parsed by Gson, where paging fields (has_more, page, page_size,
 * tab) wrap a list of items and getList hands that list to code working through ListModel. Each
 * DiscoveryActivityItem is a typed wrapper, and its nested ActivityBeen holds the activity's
 * display data. The item's two analyse overrides answer only when the type is "activity" and
 * return null otherwise.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DiscoveryActivityList extends MineBexBaseModel implements
        ListModel<DiscoveryActivityList.DiscoveryActivityItem> {

    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("data")
    public List<DiscoveryActivityItem> mData;
    @SerializedName("page")
    public int mPage;
    @SerializedName("page_size")
    public int mPageSize;
    @SerializedName("tab")
    public boolean mTab;
    /**
     * Keeps "default" when the response has no page_track_data key, because Gson leaves the
     * initializer's value in place for absent keys.
     */
    @SerializedName("page_track_data")
    public String mPageTrackData="default";



    /**
     * Returns the parsed list itself, not a copy, so the result is null when the response had no
     * "data" key.
     */
    @Override
    public List<DiscoveryActivityItem> getList() {
        return mData;
    }

    public static class DiscoveryActivityItem extends MineBexBaseModel {
        public static final String ACTIVITY_TYPE = "activity";

        @SerializedName("type")
        public String mType; //  "activity" type
        @SerializedName("activity")
        public ActivityBeen mActivityBeen;

        public static class ActivityBeen extends MineBexBaseModel {

            @SerializedName("activity_icon")
            public String mActivityIcon;
            @SerializedName("activity_name")
            public String mActivityName;
            @SerializedName("activity_id")
            public int mActivityId;
            @SerializedName("people_join_in")
            public String mPeopleJoinIn;
            @SerializedName("avatars")
            public List<String> mAvatars;
            @SerializedName("target")
            public String mTarget;
            @SerializedName("background")
            public String mBackground;
            @SerializedName("item_track_data")
            public String mItemTrackData="default";
        }

        /**
         * Returns the nested item_track_data only for type "activity". Calling equals on the
         * constant lets a null mType fall through to null. For that type the activity object must
         * be present, because it is read without a check.
         */
        @Override
        public String analyseIdTrackData() {
            if (ACTIVITY_TYPE.equals(mType)){
                return mActivityBeen.mItemTrackData;
            }
            return null;
        }

        /**
         * For type "activity" this turns the integer id into text, e.g. activity_id 57 gives "57".
         * Any other type, or a missing one, gives null.
         */
        @Override
        public String analyseId() {
            if (ACTIVITY_TYPE.equals(mType)){
                return String.valueOf(mActivityBeen.mActivityId);
            }
            return null;
        }
    }
}
