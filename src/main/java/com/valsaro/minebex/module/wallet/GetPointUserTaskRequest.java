/*
 * Describes the parameterless GET call for the user's tasks, parsed into PointTaskListMode.
 */
package com.valsaro.minebex.module.wallet;

import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 * 说明：获取用户任务
 * 
 * 
 */
public class GetPointUserTaskRequest extends BaseApiRequest<PointTaskListMode> {

	public GetPointUserTaskRequest() {
		setApiMethod("minebex.user.task.get");
		setRequestType(RequestType.GET);
		setTarget(PointTaskListMode.class);
	}
}
