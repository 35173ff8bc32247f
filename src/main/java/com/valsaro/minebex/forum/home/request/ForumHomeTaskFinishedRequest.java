/*
 * Builds a POST request to the daily-task completion API method, sending the given task id as the
 * task_id entity parameter.
 */
package com.valsaro.minebex.forum.home.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumHomeTaskFinishedRequest extends ForumApiRequest<BaseModel> {

    public ForumHomeTaskFinishedRequest(int taskId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.mom.daily.task.complete");
        putEntityParam("task_id", taskId);
    }
}
