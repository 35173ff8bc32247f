/*
 * Gson-mapped progress of the newcomer or old-member task flow: member type, current and total
 * day, and the current task. It is Serializable so the dialog can pass it through a fragment's
 * arguments bundle. The day-number constants pick which layout and which fields the dialog uses.
 */
package com.valsaro.minebex.forum.task.mode;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class NewerOlderTaskProgressModel extends BaseModel implements Serializable {
    /**
     * Values expected in mTaskType, from the member_type key.
     */
    public static final int NEWER_TASK_TYPE = 6;
    public static final int OLDER_TASK_TYPE = 4;

    public static final int ADD_POSTER_NEWER_TASK = 1;//新人上传帖子
    public static final int ADD_EXP_LIKE_NEWER_TASK = 2;//新人-经验赞
    public static final int LISTEN_AUDIO_NEWER_TASK = 3;//新人-听语音

    @SerializedName("member_type")
    public int mTaskType;

    @SerializedName("task_day_num")
    public int mTaskCurrentDayNum;

    @SerializedName("task_total_day")
    public int mTaskTotalDay;

    @SerializedName("task")
    public NewerOlderTask mTask;

    /**
     * As a non-static inner class, each task instance keeps a reference to its enclosing model.
     */
    public class NewerOlderTask implements Serializable {
        @SerializedName("top_title")
        public String mTopTitle;

        @SerializedName("top_img")
        public String mTopImg;

        @SerializedName("top_icon")
        public String mFlagIcon;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("content_img")
        public String mContentImg;

        @SerializedName("avatar")
        public String mAvatar;

        @SerializedName("button_text")
        public String mButtonText;

        @SerializedName("button_target_url")
        public String mTarget;

        @SerializedName("img")
        public String mImg;

        @SerializedName("desc")
        public String mDesc;

        @SerializedName("more_text")
        public String mMoreText;

        @SerializedName("more_target")
        public String mMoreTarget;

        @SerializedName("tags")
        public ArrayList<String> mTags;

        @SerializedName("content")
        public String mContent;

        @SerializedName("content_foot")
        public String mContentHint;

        @SerializedName("content_foot_prefix")
        public String mReadCountDesc;

        @SerializedName("left_title_text")
        public String mLeftTitleText;
    }
}
