/*
 * Builds an API request for one item's promotion data, passing the item id as a URL parameter
 * under the promotion method name.
 */
package com.valsaro.minebex.martshow.request;

import com.valsaro.minebex.martshow.model.product.PromotionSKU;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetItemPromotionRequest extends BaseApiRequest<PromotionSKU> {

    public GetItemPromotionRequest(int iid) {
        setApiMethod("minebex.item.promotion.get");
        mUrlParams.put("iid", iid);
    }
}
