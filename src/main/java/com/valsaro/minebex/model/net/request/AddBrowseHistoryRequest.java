/*
 * POST to minebex.user.browse.history.add that carries a single content entity parameter; the
 * result is parsed as CommonData.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AddBrowseHistoryRequest extends BaseApiRequest<CommonData> {

    public AddBrowseHistoryRequest() {
        setApiMethod("minebex.user.browse.history.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Returns this so that it can chain after construction.
     */
    public AddBrowseHistoryRequest setContent(String content) {
        mEntityParams.put("content", content);
        return this;
    }
}
