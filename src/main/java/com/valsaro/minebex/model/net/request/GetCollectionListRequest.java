/*
 * Paged request for minebex.user.favor.item.get that returns a CollectionProductList; setPage and
 * setPageSize each put one URL parameter and return this for chaining.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CollectionProductList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetCollectionListRequest extends BaseApiRequest<CollectionProductList> {
    public GetCollectionListRequest() {
        setApiMethod("minebex.user.favor.item.get");
    }

    public GetCollectionListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetCollectionListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
