/*
 * Request whose constructor fixes the API method name; it is typed to return a ProductCollectList.
 */
package com.valsaro.minebex.martshow.collectex.product.request;

import com.valsaro.minebex.martshow.collectex.product.model.ProductCollectList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetCollectionListRequest extends BaseApiRequest<ProductCollectList> {

    public GetCollectionListRequest() {
        setApiMethod("minebex.user.favor.item.get");
    }
}
