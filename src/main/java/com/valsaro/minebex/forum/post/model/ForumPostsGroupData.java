/*
 * Decodes a group page's header data: its tabs, the zelous_mom block, a ranking list URL and the
 * group itself as GroupModel.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.post.request.ForumPostsGroupTabItem;

import java.util.List;

public class ForumPostsGroupData extends ForumBaseModel{
    @SerializedName("group_tabs")
    public List<ForumPostsGroupTabItem> mTabs;
    /**
     * Nested object decoded as ForumZelousMoms, which holds the member list and its link.
     */
    @SerializedName("zelous_mom")
    public ForumZelousMoms mMomData;
    @SerializedName("ranking_list_url")
    public String mRankingUrl;
    @SerializedName("group")
    public GroupModel mGroup;

}
