/*
 * Builds a POST call that files a forum report. The constructor copies all five arguments into
 * mEntityParams under snake_case keys. The class has no setters of its own, so every field is
 * fixed when the request is built.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 论坛举报
 */
public class ForumReportRequest extends ForumApiRequest<BaseModel> {

    public ForumReportRequest(int type, String content, String correlationId, int correlationType, int ip) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.report.add");
        mEntityParams.put("type", type);
        mEntityParams.put("content", content);
        mEntityParams.put("correlation_id", correlationId);
        mEntityParams.put("correlation_type", correlationType);
        mEntityParams.put("ip", ip);
    }
}
