/*
 * Models the new-captain task card. It has a header, a CurrentReward block for the reward and its
 * button, and a TaskProcess with a list of TaskItem steps, plus rule text, rule URL, a count time
 * and a task id. CurrentReward declares TYPE_ constants 1 to 4 beside its int mButtonType, and
 * TaskItem declares 1 to 4 beside its int mType. Nothing here checks that a parsed value falls in
 * that range.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CaptainTaskBean extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;
    @SerializedName("current_reward")
    public CurrentReward mCurrentReward;
    @SerializedName("task_process")
    public TaskProcess mTaskProcess;
    @SerializedName("task_type")
    public String mTaskType;
    @SerializedName("biz_type")
    public String mBizType;
    @SerializedName("rule_text")
    public String mRuleText;
    @SerializedName("rule_url")
    public String mRuleUrl;
    /**
     * count_time as an int; absent means 0.
     */
    @SerializedName("count_time")
    public int mCountTime;
    @SerializedName("task_id")
    public String mTaskId;


    public static class CurrentReward extends MineBexBaseModel {
        /**
         * 等待发放状态
         */
        public static final int TYPE_WAIT_FOR_GET = 1;
        /**
         * 分享得赏金
         */
        public static final int TYPE_SHARE_GET_MORE = 2;
        /**
         * 准备领取
         */
        public static final int TYPE_PREPARE_TO_GET = 3;
        /**
         * 立即领取
         */
        public static final int TYPE_GET_NOW = 4;

        /**
         * Primitive, so an absent is_reward reads as false.
         */
        @SerializedName("is_reward")
        public boolean mIsReward;
        @SerializedName("money")
        public String mMoney;
        @SerializedName("unit")
        public String mUnit;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("sub_text")
        public String mSubText;
        /**
         * Int button state; a missing key gives 0, a value none of the four TYPE_ constants uses.
         */
        @SerializedName("button_type")
        public int mButtonType;
        @SerializedName("button_text")
        public String mButtonText;
    }

    public static class TaskProcess extends MineBexBaseModel {

        @SerializedName("title")
        public String mTitle;
        /**
         * Steps in the order the JSON lists them; null when task_list is absent.
         */
        @SerializedName("task_list")
        public List<TaskItem> mTaskItems;

        public static class TaskItem extends MineBexBaseModel {
            /**
             * 做完任务1，上传微信二维码
             */
            public static final int TYPE_UPLOAD_WX_QRCODE = 1;

            /**
             * 做完任务2，添加导师微信
             */
            public static final int TYPE_ADD_TUTOR_WX = 2;

            /**
             * 做完任务3，发素材给客户
             */
            public static final int TYPE_MATRIAL_SHARE = 3;

            /**
             * 下单
             */
            public static final int TYPE_NEED_ORDER = 4;

            /**
             * Step type as an int; 0 when missing, which is outside the 1 to 4 constants above.
             */
            @SerializedName("type")
            public int mType;
            @SerializedName("desc")
            public String mDesc;
            @SerializedName("tips")
            public String mTips;
            @SerializedName("status_text")
            public String mStatusText;
            /**
             * Primitive, so a step without done reads as not done.
             */
            @SerializedName("done")
            public boolean mDone;
        }
    }
}
