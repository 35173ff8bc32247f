/*
 * Gson model of an activity's header. The response nests everything under the "activity" key,
 * which is read into ActivityInfo with the title, display type, status, H5 page and share fields.
 * The constants name the values held by displayType and activityStatus.
 */
package com.valsaro.minebex.forum.promotion.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumPromotionHeadData extends BaseModel {
    // 活动投稿类型
    public static final int TYPE_NEW = 1; // 按时间最新
    public static final int TYPE_HOT = 2; // 按点赞数最热
    /**
     * Has the same value as ForumPromotionPostReqResult.TYPE_POST, which selects the "posts" list
     * in that class's getList.
     */
    public static final int TYPE_POST = 3;

    // 活动状态
    public static final int STATUS_NOT_START = 0; // 还未开始
    public static final int STATUS_DOING = 1; // 进行中
    public static final int STATUS_FINISH = 2; // 已结束

    @SerializedName("activity")
    public ActivityInfo mPromotion; // 真正的数据

    /**
     * Holds the activity's own fields. The outer class adds nothing beyond this wrapper and the
     * constants.
     */
    public static final class ActivityInfo {
        @SerializedName("post_id")
        public String postId;

        @SerializedName("display_type")
        public int displayType;

        @SerializedName("title")
        public String title;

        @SerializedName("activity_id")
        public String activityId;

        @SerializedName("h5")
        public String h5Url;

        @SerializedName("need_share")
        public int needShare;

        @SerializedName("activity_status")
        public int activityStatus;

        @SerializedName("share_img")
        public String shareImg;

        @SerializedName("share_url")
        public String shareUrl;

        @SerializedName("share_summary")
        public String shareSummary;
    }
}
