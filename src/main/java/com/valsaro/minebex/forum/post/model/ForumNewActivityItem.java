/*
 * Gson model of one activity card. It holds the title, image, excerpt, joined users, and the
 * participant count and deadline as server-formatted text, plus int codes for display type and
 * activity status.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.account.MinebexUserInfo;

import java.util.List;

public class ForumNewActivityItem extends BaseModel {

    public static final int TYPE_IMG = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_POST = 3;

    /**
     * These three values match the codes listed on mActivityStatus, which stays 0, the not-started
     * value, when activity_status is missing.
     */
    public static final int ACTIVITY_STATUS_NOT_START = 0;
    public static final int ACTIVITY_STATUS_ING = 1;
    public static final int ACTIVITY_STATUS_END = 2;

    @SerializedName("img")
    public String mImg;

    @SerializedName("status_name")
    public String mStatusName;

    @SerializedName("activity_id")
    public int mActivityId;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("join_users")
    public List<MinebexUserInfo> mUsers;

    /**
     * Kept as a string, so the count arrives already formatted and is never parsed into a number
     * here.
     */
    @SerializedName("partake_cnt")
    public String mPartakeCount;

    @SerializedName("display_type")
    public int mDisplayType;

    @SerializedName("excerpt")
    public String mExcerpt;

    @SerializedName("post_id")
    public int mPostId;

    @SerializedName("deadline")
    public String mDeadline;

    // 0: 未开始, 1: 进行中, 2: 已结束
    @SerializedName("activity_status")
    public int mActivityStatus;
}
