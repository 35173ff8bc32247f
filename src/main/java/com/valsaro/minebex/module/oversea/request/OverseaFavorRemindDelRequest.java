/*
 * Sends a POST to the delete-reminder API method and reads back a CommonData result.
 */
package com.valsaro.minebex.module.oversea.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class OverseaFavorRemindDelRequest extends BaseApiRequest<CommonData>{

    public OverseaFavorRemindDelRequest() {
        setTarget(CommonData.class);
        setApiMethod("minebex.user.favor.remind.delete");
        setRequestType(RequestType.POST);
    }

    /**
     * The item id goes into mEntityParams, the same as in the add request.
     */
    public OverseaFavorRemindDelRequest setIid(int iid) {
        mEntityParams.put("iid", iid);
        return this;
    }
}
