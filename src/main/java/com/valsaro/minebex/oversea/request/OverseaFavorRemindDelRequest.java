/*
 * Configures only the API method and the POST type, and the reply is read as CommonData.
 */
package com.valsaro.minebex.oversea.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Posts to minebex.user.favor.remind.delete. No parameters are set here.
 */
public class OverseaFavorRemindDelRequest extends BaseApiRequest<CommonData> {

    public OverseaFavorRemindDelRequest() {
        setApiMethod("minebex.user.favor.remind.delete");
        setRequestType(NetRequest.RequestType.POST);
    }
}
