/*
 * Lists the user's favourite shops, with page, page_size and type carried as URL parameters
 * through chainable setters. The reply is parsed as a CollectionShopList.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CollectionShopList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetShopCollectionRequest extends BaseApiRequest<CollectionShopList> {

    public GetShopCollectionRequest() {
        setApiMethod("minebex.user.favor.shop.get");
    }

    public GetShopCollectionRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetShopCollectionRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetShopCollectionRequest setType(int type) {
        mUrlParams.put("type", type);
        return this;
    }
}
