/*
 * POST request for the member task lottery, read as an OlderRewardModel; the caller's member type
 * and api_v=1 both go in the request body as entity parameters rather than the URL.
 */
package com.valsaro.minebex.forum.task.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.task.mode.OlderRewardModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Description: 新手或老手抽奖获奖实体
 */

public class OlderLotteryRequest extends ForumApiRequest<OlderRewardModel> {
	/**
	 * 
	 * @param type 会员类型
	 */
	public OlderLotteryRequest(int type) {
		setRequestType(NetRequest.RequestType.POST);
		putEntityParam("member_type", type);
		setApiMethod("yuerbao.mom.member.task.lottery.get");
		putEntityParam("api_v", 1);
	}

}
