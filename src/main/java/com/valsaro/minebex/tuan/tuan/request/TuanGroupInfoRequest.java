/*
 * Builds a paged GET request for the user's group-buy items, called by the method name
 * "minebex.user.group.item.get". The request starts at page 1.
 */
package com.valsaro.minebex.tuan.tuan.request;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.tuan.model.TuanGroupList;

public class TuanGroupInfoRequest extends BaseApiRequest<TuanGroupList> {
    public TuanGroupInfoRequest() {
        setApiMethod("minebex.user.group.item.get");
        setPage(1);
        setRequestType(NetRequest.RequestType.GET);
        // The default page size comes from the configured maximum number of products in the cart,
        // read once when the request is constructed. Calling setPageSize overrides it.
        setPageSize(ConfigManager.getInstance().getMaxProductInCart());
    }

    public TuanGroupInfoRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public TuanGroupInfoRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
