/*
 * POST request for the verify API method, carrying the given value plus the exception type and
 * type from an ErrorData.
 */
package com.valsaro.minebex.net;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;

public class VerifyRequest extends BaseApiRequest<CommonData> {
    /**
     * errorData must not be null, because its fields are read directly.
     */
    public VerifyRequest( String value, ErrorData errorData) {
        super();
        setApiMethod("minebex.request.verify");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("value", value);
        mEntityParams.put("exception_type", errorData.exception_type);
        mEntityParams.put("type", errorData.type);
    }
}
