/*
 * GET request with API type 1 for a favorite shop's products, parsed into
 * CollectFavorShopItemList.
 */
package com.valsaro.minebex.martshow.collectex.store.request;

import com.valsaro.minebex.martshow.collectex.store.model.CollectFavorShopItemList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetFavorShopItemsRequest extends BaseApiRequest<CollectFavorShopItemList> {
    public GetFavorShopItemsRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    public String getRestUrl() {
        // %d needs event_id to be an integral number such as Integer or Long; any other non-null
        // type makes String.format throw IllegalFormatConversionException.
        return String.format("%s/favor_shop_items/%d.html", "http://sapi.shop.example/martshow", this.mUrlParams.get("event_id"));
    }
}
