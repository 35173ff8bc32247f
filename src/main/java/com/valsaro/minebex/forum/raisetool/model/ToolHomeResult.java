/*
 * Response for the tool home page, carrying the page type, background image, baby profile, growth
 * figures, reminders, recommendations, hot posts and tools, all parsed by Gson.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.frame.model.Emptyable;

import java.util.List;

public class ToolHomeResult extends BaseModel implements Emptyable {

    //0:孕育期  1:育儿
    public static final int TYPE_BY = 0;
    public static final int TYPE_YM = 1;
    public static final int TYPE_BABY = 2;
    public static final int TYPE_CHILD = 3;
    //首页背景图
    @SerializedName("background_img")
    public String mBgImg;
    //0 是首页， 1 育儿页
    @SerializedName("type")
    public int mType;
    //是否需要完善资料
    @SerializedName("need_complete")
    public int mNeedComplete;

    @SerializedName("user")
    public BabyInfo babyInfo;

    //成长记录
    @SerializedName("grow_change")
    public GrowthChange mGrowChange;

    //智能提醒
    @SerializedName("today_reminders")
    public List<RemindInfo> mRemindInfo;

    //推荐内容
    @SerializedName("today_recommends")
    public List<RecommendInfo> mRecommendInfos;

    //热门帖子
    @SerializedName("hot_posts")
    public List<ToolForumPostData> mForumList;

    //育儿百宝箱
    @SerializedName("tools")
    public List<Tool> mTools;

    public boolean isNeedComplete() {
        // Only a need_complete of 1 means the profile must be completed; 0 or a missing key gives
        // false.
        return mNeedComplete == 1;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, so an Emptyable check never treats this response as empty,
        // even when every list is null.
        return false;
    }
}
