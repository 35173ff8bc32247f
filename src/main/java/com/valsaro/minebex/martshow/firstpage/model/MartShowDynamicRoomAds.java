/*
 * One promotion room ad read by Gson: a block with title color, size, background and image, a list
 * of child ads as AdKidItem, and lists of sub text backgrounds and colors. isValidity accepts it
 * only with at least four children and a server time inside begin and end, and getKey builds an id
 * string for each child that includes its track data when present.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public  class MartShowDynamicRoomAds extends MineBexBaseModel {

    @Expose
    @SerializedName("begin")
    public int mBegin;
    @Expose
    @SerializedName("end")
    public int mEnd;
    @Expose
    @SerializedName("title_color")
    public String mTitleColor;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("sid")
    public int mSid;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("target")
    public String mTarget;
    @Expose
    @SerializedName("rid")
    public int mRid;
    @Expose
    @SerializedName("bg")
    public String mBg;
    @Expose
    @SerializedName("width")
    public int mWidth;
    @Expose
    @SerializedName("height")
    public int mHeight;

    //用于广告跟踪
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;

    //如果有多个广告数据
    @Expose
    @SerializedName("ad_kids")
    public List<AdKidItem> mAdKids;

    @Expose
    @SerializedName("sub_text_bgs")
    public List<String> mSubBgList;

    @Expose
    @SerializedName("sub_text_colors")
    public List<String> mSubTextColorList;



    public boolean isValidity() {
        // The size check runs first: three children fail even inside the time window, while four
        // or more then depend only on isInDate.
        if(CollectionUtils.isNotEmpty(mAdKids) && mAdKids.size()>= 4){
            return isInDate();
        }
        return false;
    }

    private boolean isInDate() {
        // Zero for begin or end, also what a missing key leaves, rejects the ad.
        if (mBegin == 0 || mEnd == 0) {
            return false;
        }
        // Divided by 1000 and compared inclusively, so begin 100 and end 200 accept a current of
        // 100 through 200.
        long current = TimeUtils.getServerTimeMillis() / 1000;

        return mBegin <= current && mEnd >= current;
    }



    /**
     * One ad of a room: item id, title, image, jump target, sub texts and the track data of the item.
     */
    public static class AdKidItem {
        @Expose
        @SerializedName("iid")
        public int mIid;

        @Expose
        @SerializedName("title")
        public String mTitle;

        @Expose
        @SerializedName("img")
        public String mImg;

        @Expose
        @SerializedName("target")
        public String mTarget;

        @Expose
        @SerializedName("sub_texts")
        public List<String> mSubTexts;

        @Expose
        @SerializedName("item_track_data")
        public String mItemTrackData;

        /**
         * The iid alone when there is no track data, otherwise "iid:data".
         */
        public String getKey() {
            // e.g. iid 42 with null track data gives "42", and with track data "t1" gives "42:t1";
            // an empty track data string still takes the second form, giving "42:".
            if (mItemTrackData == null) {
                return "" + mIid;
            }
            return mIid + ":" + mItemTrackData;
        }
    }

}
