/*
 * Base for paged list responses: Gson fills the total count, current page and page size from the
 * count, page and page_size keys as strings, and subclasses supply the list through ListModel.
 */
package com.valsaro.minebex.frame.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 分页Model
 */
public abstract class PageModel<T> extends MineBexBaseModel implements ListModel<T> {
    /**
     * 总数
     */
    @SerializedName("count")
    public String mCount;

    /**
     * 分页当前页码
     */
    @SerializedName("page")
    public String mPage;

    /**
     * 每页元素的数量
     */
    @SerializedName("page_size")
    public String mPageSize;

    public PageModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
