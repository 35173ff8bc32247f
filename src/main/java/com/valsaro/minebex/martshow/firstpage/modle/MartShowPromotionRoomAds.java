/*
 * Gson model for one promotion room ad: image, background, title with its color, size, sub-text
 * color lists and a list of AdKid entries. Each AdKid is a linked item with sub texts and track
 * data. isValidity allows display only when there are at least four kids and isInDate holds.
 * isInDate compares the begin and end fields with server time in seconds.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public class MartShowPromotionRoomAds extends MineBexBaseModel {

    @Expose
    @SerializedName("sid")
    public int mSid;

    @Expose
    @SerializedName("rid")
    public int mRid;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("begin")
    public int mBegin;

    @Expose
    @SerializedName("end")
    public int mEnd;

    @Expose
    @SerializedName("bg")
    public String mBg;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("title_color")
    public String mTitleColor;

    @Expose
    @SerializedName("width")
    public int mWidth;

    @Expose
    @SerializedName("height")
    public int mHeight;

    @Expose
    @SerializedName("sub_text_colors")
    public List<String> mSubTextColorList;

    @Expose
    @SerializedName("sub_text_bgs")
    public List<String> mSubBgList;

    @Expose
    @SerializedName("ad_kids")
    public List<AdKid> mAdKids;

    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;

    public MartShowPromotionRoomAds() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Does not extend MineBexBaseModel, so its analyseId is a plain method, not an override.
     */
    public static class AdKid {
        @Expose
        @SerializedName("iid")
        public int itemId;

        @Expose
        @SerializedName("img")
        public String image;

        @Expose
        @SerializedName("target")
        public String target;

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("sub_texts")
        public List<String> subTexts;

        @Expose
        @SerializedName("item_track_data")
        public String itemTrackData;

        public AdKid() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String analyseId() {
            // With track data present, the item id and the data are joined by a colon, e.g. item
            // 42 with data "abc" gives "42:abc". Without track data the result is just "42". An
            // empty string still counts as present and gives "42:".
            return itemTrackData == null ? itemId+"" : itemId+":"+itemTrackData;
        }
    }

    public boolean isValidity() {
        // Fails on an empty kid list, on fewer than four kids, or outside the date window; e.g.
        // three kids inside the window still give false. The emptiness test comes first so that
        // size() is only called after it has passed.
        if(!CollectionUtils.isNotEmpty(mAdKids) || mAdKids.size()<4 || !isInDate()){
            return false;
        }
        return true;
    }

    private boolean isInDate(){

        // A begin or end of 0 disables the ad, unlike the promotion icon, where 0 means no bound.
        if (mBegin ==0 || mEnd == 0){
            return false;
        }
        long currentTime = TimeUtils.getServerTimeMillis()/1000;

        // Both bounds are inclusive: begin 100 and end 200 accept every time from 100 through 200.
        if (mBegin <= currentTime && mEnd >= currentTime){
            return true;
        }
        return false;
    }

}
