/*
 * Builds a GET request with no parameters for the shipping templates API method, whose response is
 * read as ShippingTemplateResult.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.ShippingTemplateResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ShippingTemplateRequest extends BaseApiRequest<ShippingTemplateResult> {
    public ShippingTemplateRequest() {
        setApiMethod("minebex.ctc.shipping.templates.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
