/*
 * GET request for the share API method, routed as bb/base/share, with its JSON parsed into
 * MaterialShareResult; callers put material_id, iid and biz_type into mUrlParams before sending.
 */
package com.valsaro.minebex.material.share.request;

import com.valsaro.minebex.material.share.model.MaterialShareResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class MaterialShareRequest extends BaseApiRequest<MaterialShareResult> {

    public MaterialShareRequest() {
        setApiMethod("minebex.martshow.share.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    public String getRouter() {
        return "bb/base/share";
    }
}
