/*
 * Gson model of one page of notices: the total count, the notice list, and the page number and
 * page size.
 */
package com.valsaro.minebex.c2c.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2CMyNoticeList extends MineBexBaseModel {
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("notices")
    public List<NoticeItem> mNoticeList;
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
}
