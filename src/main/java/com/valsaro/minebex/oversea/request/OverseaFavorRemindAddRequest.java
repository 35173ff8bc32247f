/*
 * Configures only the API method and the POST type, and the reply is read as CommonData.
 */
package com.valsaro.minebex.oversea.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Posts to minebex.user.favor.remind.add. No parameters are set here.
 */
public class OverseaFavorRemindAddRequest extends BaseApiRequest<CommonData> {

    public OverseaFavorRemindAddRequest() {
        setApiMethod("minebex.user.favor.remind.add");
        setRequestType(NetRequest.RequestType.POST);
    }
}
