/*
 * Carries one page of recommendations parsed from the JSON fields named in the annotations, and
 * can merge a later page into itself.
 */
package com.valsaro.minebex.recommend.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.cell.model.BB1X2Item;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 接口返回的数据
 */
public class RecommendResult extends MineBexBaseModel {
    /**
     * 标题
     */
    @SerializedName("recom_title")
    public String mTitle;
    /**
     * 推荐流id
     */
    @SerializedName("recom_id")
    public String mRecomId;
    /**
     * 商品列表
     */
    @SerializedName("recom_items")
    public List<BB1X2Item> mRecList;
    /**
     * 是否还有更多
     */
    @SerializedName("has_more")
    public boolean hasMore;
    /**
     * 页码
     */
    @SerializedName("page_num")
    public int page_num;
    /**
     * 埋点track数据
     */
    @SerializedName("page_track_data")
    public String pageTrackData;

    /**
     * 增量的数据做下合并
     */
    public void append(RecommendResult newResult) {

        // Takes the newer page's title and appends its items after the existing ones; recomId,
        // hasMore, page_num and pageTrackData keep their current values.
        mTitle = newResult.mTitle;
        //合并数据
        mRecList.addAll(newResult.mRecList);
    }
}
