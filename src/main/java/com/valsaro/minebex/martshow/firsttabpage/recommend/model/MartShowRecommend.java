/*
 * One page of a recommendation list as returned by the server and read with Gson: success and
 * more-pages flags, title, paging numbers, the items and error details. MartShowRecomItem1x2 reads
 * mRecomTitle and mItemList from it to build two-item rows.
 */
package com.valsaro.minebex.martshow.firsttabpage.recommend.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartShowRecommend extends MineBexBaseModel {

    @Expose
    @SerializedName("is_success")
    public boolean mIsSuccess = false;

    @Expose
    @SerializedName("has_more")
    public boolean mHasMore = false;

    @Expose
    @SerializedName("recom_id")
    public String mRecomID;

    @Expose
    @SerializedName("recom_title")
    public String mRecomTitle = "";


    @Expose
    @SerializedName("page_num")
    public int mPageNum;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("count")
    public int mCount;

    /**
     * May be null when the key is absent; MartShowRecomItem1x2 treats null as an empty list.
     */
    @Expose
    @SerializedName("recom_items")
    public List<MartShowRecomItem> mItemList;

    @Expose
    @SerializedName("error_code")
    public int mErrorCode;

    @Expose
    @SerializedName("error_msg")
    public String mErrorMsg;

    @SerializedName("page_track_data")
    public String page_track_data;
}
