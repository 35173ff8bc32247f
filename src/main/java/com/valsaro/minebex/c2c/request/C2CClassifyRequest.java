/*
 * Fetches the categories under a parent through minebex.ctc.category.get, sending the
 * constructor's cid as the URL parameter pid.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.C2CClassifyResult;
import com.valsaro.minebex.net.BaseApiRequest;

public class C2CClassifyRequest extends BaseApiRequest<C2CClassifyResult> {

    public C2CClassifyRequest(long cid) {
        setApiMethod("minebex.ctc.category.get");
        mUrlParams.put("pid", cid);
    }
}
