/*
 * Builds a GET request for the user task API method, with its result typed as PointTaskListMode.
 */
package com.valsaro.minebex.mine.wallet;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/** 积分任务 */
public class GetPointUserTaskRequest extends BaseApiRequest<PointTaskListMode> {

    /**
     * The method name and GET verb are fixed here, so callers pass no arguments.
     */
    public GetPointUserTaskRequest() {
        setApiMethod("minebex.user.task.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
