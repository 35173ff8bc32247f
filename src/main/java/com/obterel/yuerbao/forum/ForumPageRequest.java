/*
 * Paged forum request whose page and page_size URL parameters are set by chaining setters. The
 * constructor sets page_size to 20, and each call overwrites the earlier value.
 */
package com.obterel.yuerbao.forum;

import com.valsaro.android.net.model.BaseModel;

public class ForumPageRequest<T extends BaseModel> extends ForumApiRequest<T> {
    public ForumPageRequest() {
        setPageSize(20);
    }

    public final ForumPageRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final ForumPageRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
