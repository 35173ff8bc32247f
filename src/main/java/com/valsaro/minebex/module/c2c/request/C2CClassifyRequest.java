/*
 * Fetches minebex.ctc.category.get for one parent id, passing pid in the URL and marking the
 * request cacheable. The request type is left as the base class has it.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.c2c.bean.C2CClassifyResult;

public class C2CClassifyRequest extends BaseApiRequest<C2CClassifyResult> {

    public C2CClassifyRequest(long pid) {
        setApiMethod("minebex.ctc.category.get");
        setTarget(C2CClassifyResult.class);
        mUrlParams.put("pid", pid);
        setSupportCache(true);
    }
}
