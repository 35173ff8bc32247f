/*
 * Paged request for minebex.user.favor.event.get, read into a CollectionMartShowList; page and
 * page_size go into the URL parameters through chainable setters, and no request type is set here.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CollectionMartShowList;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取收藏专场列表
 */
public class GetCollectionEventsRequest extends BaseApiRequest<CollectionMartShowList> {
    public GetCollectionEventsRequest() {
        setApiMethod("minebex.user.favor.event.get");
    }

    public GetCollectionEventsRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetCollectionEventsRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
