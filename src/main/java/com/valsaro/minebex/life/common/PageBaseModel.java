package com.valsaro.minebex.life.common;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Base of paged responses: the page this response holds and whether another page follows.
 */
public class PageBaseModel extends MineBexBaseModel {

    @SerializedName("page")
    public int page;

    @SerializedName("has_more")
    public boolean hasMore;

    public int getPage() {
        return page;
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
