/*
 * Maps one activity entry: its id, image, deadline, title, participant count, status text,
 * excerpt, linked post id and display type.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

public class ForumNewActivityItem extends BridgeBaseModel{
    /**
     * Type codes 1 to 3 declared beside mDisplayType; no method in this class compares against
     * them.
     */
    public static final int TYPE_IMG = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_POST = 3;

    @SerializedName("activity_id")
    public int mActivityId;
    @SerializedName("img")
    public String mImg;
    @SerializedName("deadline")
    public String mDeadline;
    @SerializedName("title")
    public String mTitle;
    /**
     * Participant count kept as the server's text, not parsed into a number.
     */
    @SerializedName("partake_cnt")
    public String mPartakeCount;
    @SerializedName("status_name")
    public String mStatus;
    @SerializedName("excerpt")
    public String mExcerpt;
    @SerializedName("post_id")
    public int mPostId;
    @SerializedName("display_type")
    public int mDisplayType;
}
