/*
 * Builds a POST call to the media upload notify method. The task ids, file path and source type
 * are passed through as the "tasks", "path" and "source" parameters, and the call goes to its own
 * gateway route.
 */
package com.valsaro.minebex.upload.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.android.upload.model.NotifyModel;

/**
 * 上传视频的通知请求 Request
 */
public class UpyunVideoNotifyRequest extends BaseApiRequest<NotifyModel> {

    public UpyunVideoNotifyRequest(String taskIds, String fileName, String type) {
        super();
        setApiMethod("minebex.media.upload.notify");
        mEntityParams.put("tasks", taskIds);
        mEntityParams.put("path", fileName);
        mEntityParams.put("source", type);
        setRequestType(NetRequest.RequestType.POST);
    }

    @Override
    public String getHost() {
        return "http://api.shop.example/yeb_gw/route";
    }
}
