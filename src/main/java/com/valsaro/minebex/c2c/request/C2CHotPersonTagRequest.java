/*
 * Builds a GET for a favourites module list into C2CHotPersonTagList; setModule chooses the module
 * and returns the request for chaining.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.C2CHotPersonTagList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CHotPersonTagRequest  extends BaseApiRequest<C2CHotPersonTagList> {
    public C2CHotPersonTagRequest() {
        setApiMethod("minebex.ctc.favorite.module.native.get");
        // No module is set by default.
        setRequestType(NetRequest.RequestType.GET);
    }

    /** The module whose designers the page lists, sent as "module". */
    public C2CHotPersonTagRequest setModule(String module) {
        mUrlParams.put("module", module);
        return this;
    }
}
