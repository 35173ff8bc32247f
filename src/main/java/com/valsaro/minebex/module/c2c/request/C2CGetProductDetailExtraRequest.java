/*
 * Builds a GET for minebex.ctc.mall.item.quaner.info.get typed to C2CProductDetailExtra.
 * setMomentId sends its iid argument as the moment_id URL parameter, and the constructor makes no
 * setTarget call.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.c2c.bean.C2CProductDetailExtra;

public class C2CGetProductDetailExtraRequest extends BaseApiRequest<C2CProductDetailExtra> {
    public C2CGetProductDetailExtraRequest() {
        setApiMethod("minebex.ctc.mall.item.quaner.info.get");
        setRequestType(RequestType.GET);
    }
    public C2CGetProductDetailExtraRequest setMomentId(String iid) {
        mUrlParams.put("moment_id",iid);
        return this;
    }
}
