/*
 * Maps one page of comments for a post from JSON and exposes them through ListModel. Beside the
 * paging fields it also carries the post's like state, its like count and a target for the full
 * list.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * @Des 评论列表
 */

public class DiscoveryMomentCommentListModel extends MineBexBaseModel implements ListModel<DiscoveryCommentModel> {
    @Expose
    @SerializedName("page")
    public int mPage;// 页码

    @Expose
    @SerializedName("count")
    public int mCount;// 评论数。

    @Expose
    @SerializedName("page_size")
    public int mPageSize;// 每页评论数。

    @Expose
    @SerializedName("discovery_comments")
    public List<DiscoveryCommentModel> mComments;// 评论详情列表。

    @Expose
    @SerializedName("target")
    public String mTarget;// 跳转到所有商品页面。

    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;// 是否有更多。

    /**
     * Unlike its neighbours this field has no m prefix, so code reading it must use isLike.
     */
    @Expose
    @SerializedName("is_like")
    public boolean isLike;

    @Expose
    @SerializedName("like_cnt")
    public int mLikeCnt;

    @Override
    public List<DiscoveryCommentModel> getList() {
        return mComments;
    }
}
