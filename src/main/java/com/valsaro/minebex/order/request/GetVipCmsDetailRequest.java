/*
 * Declares the parameterless call minebex.vip.cms.detail.get, whose response is parsed as
 * VipCmsDetail.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.VipCmsDetail;

public class GetVipCmsDetailRequest extends BaseApiRequest<VipCmsDetail> {
    public GetVipCmsDetailRequest() {
        setApiMethod("minebex.vip.cms.detail.get");
    }
}
