/*
 * Builds a GET call for one moment's detail and decodes the reply into ProductDetail, with cached
 * data allowed for display. The moment id is the only URL parameter.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;
import com.valsaro.minebex.module.c2c.bean.ProductDetail;

public class ProductDetailRequest extends BaseApiRequest<ProductDetail> {

    public ProductDetailRequest() {
        setApiMethod("minebex.ctc.moment.detail.get");
        setRequestType(RequestType.GET);
        setTarget(ProductDetail.class);
        setUseCacheForDisplay(true);
    }

    /**
     * Takes the id as an int, whereas the update request takes it as a string.
     */
    public ProductDetailRequest setMomentId(int moment_id) {
        mUrlParams.put("moment_id", moment_id);
        return this;
    }
}
