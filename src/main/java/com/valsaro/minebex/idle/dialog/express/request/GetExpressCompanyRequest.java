/*
 * Declares the express company API request; the constructor sets the method name, and responses
 * are typed as ExpressCompanyResponse.
 */
package com.valsaro.minebex.idle.dialog.express.request;

import com.valsaro.minebex.idle.dialog.express.response.ExpressCompanyResponse;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取快递公司信息
 */
public class GetExpressCompanyRequest extends BaseApiRequest<ExpressCompanyResponse> {

    public GetExpressCompanyRequest() {
        setApiMethod("minebex.shipment.company.get");
    }
}
