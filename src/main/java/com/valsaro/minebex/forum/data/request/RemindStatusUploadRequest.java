/*
 * Builds a POST call to the reminder switch API method, putting biz_type and status into the
 * entity parameters, with the reply parsed as CommonData.
 */
package com.valsaro.minebex.forum.data.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class RemindStatusUploadRequest extends BaseApiRequest<CommonData> {
    public RemindStatusUploadRequest(int bizType, int status) {
        setApiMethod("minebex.forum.tool.reminder.switch");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("biz_type", bizType);
        mEntityParams.put("status", status);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
