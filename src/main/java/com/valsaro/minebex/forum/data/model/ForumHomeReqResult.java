/*
 * Holds the forum home response that Gson fills from JSON: posts, joined and recommended groups,
 * topics, a top tip, tags, categories and an update count. getList gives the post list to the
 * BridgePageModel paging base. getHeadGroupList and getHeadGroupListGai build the header group row
 * from the two group lists in two different layouts.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.frame.model.BridgePageModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.ForumUtils;

import java.util.ArrayList;
import java.util.List;

public class ForumHomeReqResult extends BridgePageModel<ForumPostData> {

    @SerializedName("posts")
    @Expose
    public List<ForumPostData> mPostList;

    @SerializedName("my_groups")
    @Expose
    public List<ForumGroupData> mMyGroups;
    @SerializedName("recommend_groups")
    @Expose
    public List<ForumGroupData> mRecommendGroups;

    @SerializedName("recommend_topics")
    @Expose
    public List<ForumHomeTopicData> mTopics;

    @SerializedName("update_count")
    @Expose
    public int mUpdateCount;

    @SerializedName("group_desc")
    @Expose
    public String mGroupDesc;

    @SerializedName("categories")
    @Expose
    public List<Object> mCategoryList;

    @SerializedName("top_tip")
    @Expose
    public TopTip mTopTips;

    @SerializedName("tags")
    @Expose
    public List<ForumAnswerTagItem> mTags;

    /**
     * 获取分页中的集合数据
     */
    @Override
    public List<ForumPostData> getList() {
        // Returns the deserialized list itself, so it is null when the response has no posts key.
        return mPostList;
    }

    /**
     * Builds a new list on every call: joined groups, then a placeholder only when both lists are
     * non-empty, then recommended groups, then a function holder at the end. With 2 joined and 3
     * recommended groups the result has 7 items. With both lists null or empty it holds just the
     * function holder, never null.
     */
    public List<ForumGroupData> getHeadGroupList() {
        List<ForumGroupData> dataList = new ArrayList<>();
        boolean hasMyGroups = mMyGroups != null && !mMyGroups.isEmpty();
        boolean hasRecommendGroups = mRecommendGroups != null && !mRecommendGroups.isEmpty();
        if (hasMyGroups) {
            dataList.addAll(mMyGroups);
        }
        if (hasMyGroups && hasRecommendGroups) {
            dataList.add(ForumGroupData.generatePlaceHolder());
        }
        if (hasRecommendGroups) {
            dataList.addAll(mRecommendGroups);
        }
        dataList.add(ForumGroupData.generateFunctionHolder());
        return dataList;
    }

    public List<ForumGroupData> getHeadGroupListGai() {
        List<ForumGroupData> dataList = new ArrayList<>();
        boolean hasMyGroups = ForumUtils.isNotEmpty(mMyGroups);
        boolean hasRecommendGroups = ForumUtils.isNotEmpty(mRecommendGroups);
        if (hasMyGroups) {
            dataList.addAll(mMyGroups);
        }
        if (hasRecommendGroups) {
            for (ForumGroupData d : mRecommendGroups) {
                // Sets the flag on the response's own objects, so it stays set on mRecommendGroups
                // after the call; this layout adds no separator or function holder.
                d.isRecommandGroup = true;
            }
            dataList.addAll(mRecommendGroups);
        }
        return dataList;
    }

    public static class TopTip {
        @SerializedName("sub_title")
        @Expose
        public String subTitle;

        @SerializedName("title")
        @Expose
        public String title;
    }

}
