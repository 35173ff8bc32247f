/*
 * Builds a POST request for the reminder switch API method, sending biz_type and status as entity
 * params. The reply is parsed only as a base model.
 */
package com.valsaro.minebex.forum.raisetool.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Description : 提醒状态上传Request
 */
public class RemindStatusUploadRequest extends ForumApiRequest<BaseModel> {
    public RemindStatusUploadRequest(int bizType, int status) {
        setApiMethod("minebex.forum.tool.reminder.switch");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("biz_type",bizType);
        mEntityParams.put("status",status);
    }
}
