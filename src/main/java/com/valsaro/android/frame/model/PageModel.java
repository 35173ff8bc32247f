/*
 * Abstract paged-list response: Gson fills the page index, page size and count from the page,
 * page_size and count keys, and subclasses implement ListModel<T>.
 */
package com.valsaro.android.frame.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.frame.model.ListModel;

public abstract class PageModel<T> extends BaseModel implements ListModel<T> {

    @SerializedName("page")
    public int mPage;

    @SerializedName("page_size")
    public int mPageSize;

    @SerializedName("count")
    public int mCount;

}
