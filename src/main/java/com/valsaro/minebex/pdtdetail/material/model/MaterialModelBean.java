/*
 * Gson model for one page of the material list response. It holds a success flag and message, the
 * paging counters and the page's entries, with has_more telling the caller whether to ask for
 * another page.
 */
package com.valsaro.minebex.pdtdetail.material.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MaterialModelBean extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("page")
    public int page;
    @SerializedName("page_size")
    public int pageSize;
    @SerializedName("material_list")
    public List<MaterialListModelBean> materialList;
    @SerializedName("has_more")
    public boolean hasMore;
    /**
     * Starts empty rather than null when the response leaves it out.
     */
    @SerializedName("page_track_data")
    public String mPageTrackData = "";
}
