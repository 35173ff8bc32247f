/*
 * Sends a GET with no parameters for the shipping.templates method and decodes the reply into
 * ShippingTemplateResult. There are no setters, so the constructor is the whole configuration.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;
import com.valsaro.minebex.module.c2c.bean.ShippingTemplateResult;

/**
 * 获取运费模板列表
 */
public class ShippingTemplateRequest extends BaseApiRequest<ShippingTemplateResult> {

    public ShippingTemplateRequest() {
        setApiMethod("minebex.ctc.shipping.templates.get");
        setRequestType(RequestType.GET);
        setTarget(ShippingTemplateResult.class);
    }
}
