/*
 * Builds the GET call for the flash-sale list, parsed into FlashShoppingData, with caching off and
 * no cache fallback on network errors. The setters put page_size and offset into the entity params
 * and return this so calls can chain.
 */
package com.valsaro.minebex.module.flashshopping;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;

public class FlashShoppingListRequest extends BaseApiRequest<FlashShoppingData> {
    public FlashShoppingListRequest() {
        setRequestType(RequestType.GET);
        setApiMethod("minebex.flash.sale.get");
        setSupportCache(false);
        setTarget(FlashShoppingData.class);
        setUseCacheIfNetError(false);
    }

    public FlashShoppingListRequest setPageSize(int pageSize) {
        mEntityParams.put("page_size", pageSize);
        return this;
    }

    public FlashShoppingListRequest setOffset(int offset) {
        mEntityParams.put("offset", offset);
        return this;
    }
}
