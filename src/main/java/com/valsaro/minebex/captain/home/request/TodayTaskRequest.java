/*
 * Requests the daily task award. The business type and task id are put into the URL parameters by
 * the setters, so they must be set before the request is sent.
 */
package com.valsaro.minebex.captain.home.request;

import com.valsaro.minebex.captain.home.response.TodayTaskResponse;
import com.valsaro.minebex.net.BaseApiRequest;

public class TodayTaskRequest extends BaseApiRequest<TodayTaskResponse> {
    public TodayTaskRequest() {
        setApiMethod("minebex.vip.captain.daily.task.award.get");
    }

    public final void setBizType(String bizType) {
        mUrlParams.put("biz_type", bizType);
    }

    public final void setTaskId(String taskId) {
        mUrlParams.put("task_id", taskId);
    }
}
