/*
 * Defines the POST API request that adds an idle product report; callers fill its entity params
 * and receive a CommonData result.
 */
package com.valsaro.minebex.idle.complain.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ReportRequest extends BaseApiRequest<CommonData> {

    public ReportRequest() {
        setApiMethod("minebex.module.idle.product.report.add");
        setRequestType(NetRequest.RequestType.POST);
    }

}
