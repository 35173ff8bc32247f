/*
 * Builds a POST call that files a report, parsed as ForumBaseModel. It sends the report type, its
 * free-text content, the correlation id and correlation type, and an integer ip value.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumReportRequest extends BridgeBaseApiRequest<ForumBaseModel> {
    public ForumReportRequest(int type, String content, String correlationId, final int correlationType, int ip){
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.report.add");
        put("type", type);
        put("content", content);
        put("correlation_id", correlationId);
        put("correlation_type", correlationType);
        put("ip", ip);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
