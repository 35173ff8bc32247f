/*
 * POST request for the member task popup, read as an OlderRewardModel; the operate code given by
 * the caller goes in the request body as operate_code.
 */
package com.valsaro.minebex.forum.task.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.task.mode.OlderRewardModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class OlderTaskRewardRequest extends ForumApiRequest<OlderRewardModel> {
	/**
	 * @param operateCode 操作(业务)代码
	 */
	public OlderTaskRewardRequest(int operateCode) {
		setRequestType(NetRequest.RequestType.POST);
		putEntityParam("operate_code", operateCode);
		setApiMethod("yuerbao.mom.member.task.popup.get");
	}
}
