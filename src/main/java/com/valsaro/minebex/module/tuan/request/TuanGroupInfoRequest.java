/*
 * Requests one page of group-buy entries as a TuanGroupList through the API method
 * minebex.user.group.item.get over GET.
 */
package com.valsaro.minebex.module.tuan.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.tuan.model.TuanGroupList;
import com.valsaro.minebex.config.ConfigManager;

public class TuanGroupInfoRequest extends BaseApiRequest<TuanGroupList> {

    public TuanGroupInfoRequest() {
        setApiMethod("minebex.user.group.item.get");
        setPage(1);
        setRequestType(BaseApiRequest.RequestType.GET);
        // The page size comes from ConfigManager's maximum product count for the cart, so one page
        // holds that many entries; calling setPageSize afterwards overrides it.
        setPageSize(ConfigManager.getInstance().getMaxProductInCart());
        setTarget(TuanGroupList.class);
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
