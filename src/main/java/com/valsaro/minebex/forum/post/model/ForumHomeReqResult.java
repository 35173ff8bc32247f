/*
 * Holds the decoded forum home response: a page of posts plus tags, hot topics, the user's groups
 * and recommended groups, an update count and a top tip. getList gives the posts to the PageModel
 * paging contract. The two head-group methods merge the user's groups and the recommended groups
 * into one list for a header row. Both return a fresh list and never return null.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.group.model.ForumGroupData;
import com.valsaro.minebex.forum.home.model.ForumAnswerTagItem;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

public class ForumHomeReqResult extends PageModel<ForumPostData> {
    @Expose
    @SerializedName("tags")
    public List<ForumAnswerTagItem> mTags;// 标签列表
    @Expose
    @SerializedName("recommend_topics")
    public List<ForumHomeTopicData> mTopics;//热点话题
    @Expose
    @SerializedName("group_desc")
    public String mGroupDesc;
    @Expose
    @SerializedName("update_count")
    public int mUpdateCount;//bumps提示数目
    @Expose
    @SerializedName("my_groups")
    public List<ForumGroupData> mMyGroups; //我的帖吧
    @Expose
    @SerializedName("recommend_groups")
    public List<ForumGroupData> mRecommendGroups;//推荐帖吧
    @Expose
    @SerializedName("posts")
    public List<ForumPostData> mPostList;
    @Expose
    @SerializedName("categories")
    public List<Object> mCategoryList; //分类列表

    @Expose
    @SerializedName("top_tip")
    public TopTip mTopTips;

    @Override
    public List<ForumPostData> getList() {
        // May be null when the response has no "posts" key.
        return mPostList;
    }

    // 如果两个list都有值, 则输出[my_groups,placeholder,recommend_groups]
    public List<ForumGroupData> getHeadGroupList() {
        List<ForumGroupData> list = new ArrayList<ForumGroupData>();
        boolean hasMyGroups = mMyGroups != null && !mMyGroups.isEmpty();
        boolean hasRecommend = mRecommendGroups != null && !mRecommendGroups.isEmpty();

        if (hasMyGroups) {
            list.addAll(mMyGroups);
        }
        if (hasMyGroups && hasRecommend) {
            list.add(ForumGroupData.generatePlaceHolder());
        }
        if (hasRecommend) {
            list.addAll(mRecommendGroups);
        }
        // Appended in every case. Two own groups and three recommended give seven items [m1, m2,
        // placeholder, r1, r2, r3, function holder], and two empty inputs give just this one.
        list.add(ForumGroupData.generateFunctionHolder());
        return list;
    }

    // 加了"推荐"标签
    public List<ForumGroupData> getHeadGroupListGai() {
        List<ForumGroupData> list = new ArrayList<ForumGroupData>();
        boolean hasMyGroups = ForumUtils.isNotEmpty(mMyGroups);
        boolean hasRecommend = ForumUtils.isNotEmpty(mRecommendGroups);

        if (hasMyGroups) {
            list.addAll(mMyGroups);
        }
        if (hasRecommend) {
            // Sets the flag on each recommended item in place, so the change is also visible
            // through mRecommendGroups. No placeholder or function holder is added, so with both
            // lists empty the result is empty.
            for (ForumGroupData data : mRecommendGroups) {
                data.isRecommandGroup = true;
            }
            list.addAll(mRecommendGroups);
        }
        return list;
    }

    public static class TopTip {
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("sub_title")
        public String subTitle;
    }
}
