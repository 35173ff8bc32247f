/*
 * Collects the tools-home response in one object: tools, growth change, background image, baby
 * info, today's reminders, hot posts and today's recommendations, each filled by Gson from its own
 * key. isNeedComplete turns the need_complete flag into a boolean.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.Emptyable;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ToolHomeResult extends MineBexBaseModel implements Emptyable {

    /** 备贝发现返回结果*/
    public static final int TYPE_BY = 0;
    /** 阿姨说返回结果*/
    public static final int TYPE_YM = 1;
    /** 宝宝发现返回结果*/
    public static final int TYPE_BABY = 2;
    /** 我是宝妈返回结果*/
    public static final int TYPE_CHILD = 3;

    @SerializedName("tools")
    public List<Tool> mTools;
    @SerializedName("grow_change")
    public GrowthChange mGrowChange;
    @SerializedName("type")
    public int mType;
    @SerializedName("background_img")
    public String mBgImg;
    @SerializedName("need_complete")
    public int mNeedComplete;
    @SerializedName("user")
    public BabyInfo babyInfo;
    @SerializedName("today_reminders")
    public List<RemindInfo> mRemindInfo;
    @SerializedName("hot_posts")
    public List<ToolForumPostData> mForumList;
    @SerializedName("today_recommends")
    public List<RecommendInfo> mRecommendInfos;

    public boolean isNeedComplete() {
        // True only when need_complete is exactly 1; 0, 2 or a missing key all give false.
        return mNeedComplete == 1;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even when every list is null, so any check made through
        // Emptyable sees this result as having content.
        return false;
    }
}
