/*
 * Requests the SKU data of a moment and returns the raw response string; the moment id is stored
 * as a URL parameter and put into the REST URL path.
 */
package com.valsaro.minebex.martshow.productdetail.sku.c2c;

import com.valsaro.minebex.net.BaseApiRequest;

public class C2CSkuRequest extends BaseApiRequest<String> {

    public C2CSkuRequest() {
        setApiMethod("minebex.ctc.product.sku.get");
        setApiType(1);
    }

    /**
     * Zero is skipped, so the moment_id parameter exists only for nonzero ids; the method returns
     * this for chaining.
     */
    public C2CSkuRequest setMomentId(int momentId) {
        if (momentId != 0) {
            mUrlParams.put("moment_id", momentId);
        }
        return this;
    }

    @Override
    protected String getRestUrl() {
        // Puts the stored moment_id into the path through %d.
        return String.format("http://sapi.shop.example/hongren/sku-%d.html", mUrlParams.get("moment_id"));
    }
}
