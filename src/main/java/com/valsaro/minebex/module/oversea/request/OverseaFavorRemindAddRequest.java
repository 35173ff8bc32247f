/*
 * Sends a POST to the add-reminder API method and reads back a CommonData result.
 */
package com.valsaro.minebex.module.oversea.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class OverseaFavorRemindAddRequest extends BaseApiRequest<CommonData>{

    public OverseaFavorRemindAddRequest() {
        setTarget(CommonData.class);
        setApiMethod("minebex.user.favor.remind.add");
        setRequestType(RequestType.POST);
    }

    /**
     * The item id goes into mEntityParams rather than mUrlParams.
     */
    public OverseaFavorRemindAddRequest setIid(int iid) {
        mEntityParams.put("iid", iid);
        return this;
    }
}
