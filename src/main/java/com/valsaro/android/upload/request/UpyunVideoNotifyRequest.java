/*
 * POST request sent after a video upload succeeds, reporting the task id, path and source to the
 * server and parsing its reply into NotifyModel.
 */
package com.valsaro.android.upload.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.upload.model.NotifyModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 上传视频时上传成功后反馈给服务端的接口
 */
public class UpyunVideoNotifyRequest extends ForumApiRequest<NotifyModel> {

    public UpyunVideoNotifyRequest(String taskId, String path, String source) {
        setApiMethod("minebex.media.upload.notify");
        // The single task id goes under the key tasks; all three values are sent as given, without
        // encryption.
        mEntityParams.put("tasks", taskId);
        mEntityParams.put("path", path);
        mEntityParams.put("source", source);
        setRequestType(NetRequest.RequestType.POST);
    }

    @Override
    public String getHost() {
        return "https://api.mall.example/app_gw/route";
    }
}
