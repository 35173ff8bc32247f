/*
 * Request for the user's favorite stores through the minebex.user.favor.shop.get API method,
 * parsed into a StoreList page.
 */
package com.valsaro.minebex.martshow.collectex.store.request;

import com.valsaro.minebex.martshow.collectex.store.model.StoreList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetStoreListRequest extends BaseApiRequest<StoreList> {
    public GetStoreListRequest() {
        setApiMethod("minebex.user.favor.shop.get");
    }
}
