/*
 * Bridge API request that carries paging in its URL parameters. Each instance starts with
 * page_size 20. setPage and setPageSize write the page and page_size entries into mUrlParams and
 * return this, so the calls can be chained.
 */
package com.valsaro.minebex.forum.base;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;

public class ForumBasePageRequest<T> extends BridgeBaseApiRequest<T> {

    public ForumBasePageRequest() {
        // Default page size. A later setPageSize call writes the same page_size key with the new
        // value.
        setPageSize(20);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ForumBasePageRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public ForumBasePageRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
