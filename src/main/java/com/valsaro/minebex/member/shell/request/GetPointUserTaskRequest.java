package com.valsaro.minebex.member.shell.request;

import com.valsaro.minebex.member.shell.model.PointTaskListMode;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取贝币任务列表接口
 */

public class GetPointUserTaskRequest extends BaseApiRequest<PointTaskListMode> {
    /**
     * Fixed GET call to minebex.user.task.get; the response is parsed as PointTaskListMode.
     */
    public GetPointUserTaskRequest() {
        setApiMethod("minebex.user.task.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
