/*
 * Holds one page of the material list response, mapped from JSON keys by Gson: the entries, the
 * paging fields (page, size, total and whether more follow), a success flag with its message, and
 * page tracking data.
 */
package com.valsaro.minebex.material.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 素材圈请求Bean
 */
public class MaterialModelBean extends MineBexBaseModel {

    /**
     * 素材列表
     */
    @SerializedName("material_list")
    public List<MaterialListModelBean> materialList;
    /**
     * 是否有更多
     */
    @SerializedName("has_more")
    public boolean hasMore;
    /**
     * 这一批数据的page
     */
    @SerializedName("page")
    public int page;
    /**
     * 这一批数据的page_size
     */
    @SerializedName("page_size")
    public int pageSize;
    /**
     * 服务器返回的总数
     */
    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("success")
    public boolean success;
    /**
     * 提示信息
     */
    @SerializedName("message")
    public String message;
    /**
     * 页面埋点数据
     */
    @SerializedName("page_track_data")
    public String mPageTrackData = "";
}
