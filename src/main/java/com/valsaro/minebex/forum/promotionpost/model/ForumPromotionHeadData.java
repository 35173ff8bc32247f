/*
 * Gson model of an activity's header, with its title, content, image, status, participant count,
 * end text, share fields, display type, post id and H5 link, plus a set of type and status codes.
 */
package com.valsaro.minebex.forum.promotionpost.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class ForumPromotionHeadData extends ForumBaseModel {

    /**
     * TYPE_POST has the same value 3 as ForumPromotionPostReqResult.TYPE_POST, which that class
     * compares with display_type.
     */
    public static final int TYPE_NEW = 1;
    public static final int TYPE_HOT = 2;
    public static final int TYPE_POST = 3;

    public static final int STATUS_NOT_START = 0;
    public static final int STATUS_DOING = 1;
    public static final int STATUS_FINISH = 2;

    /**
     * Null when the response has no "activity" object.
     */
    @SerializedName("activity")
    public PromotionInfo mPromotion;

    /**
     * partake_count, post_id and activity_id stay strings as sent. need_share, activity_status and
     * display_type are ints.
     */
    public static class PromotionInfo {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("content")
        public String mContent;
        @SerializedName("img")
        public String mImg;
        @SerializedName("activity_status")
        public int mActivityStatus;
        @SerializedName("partake_count")
        public String mPartakeCount;
        @SerializedName("end_time_text")
        public String mEndTimeText;
        @SerializedName("need_share")
        public int mNeedShare;
        @SerializedName("share_url")
        public String mShareUrl;
        @SerializedName("share_summary")
        public String mShareSummary;
        @SerializedName("share_img")
        public String mShareImg;
        @SerializedName("display_type")
        public int mDisplayType;
        @SerializedName("post_id")
        public String mPostId;
        @SerializedName("activity_id")
        public String mActivityId;
        @SerializedName("h5")
        public String mH5Url;
    }

}
