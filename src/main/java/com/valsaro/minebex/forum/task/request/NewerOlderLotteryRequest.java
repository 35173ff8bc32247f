/*
 * Builds a POST call to the lottery API method, sending the member type and api_v 1 as entity
 * params, with the response parsed into NewerOlderRewardModel.
 */
package com.valsaro.minebex.forum.task.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.task.mode.NewerOlderRewardModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 萌新或妈妈抽奖
 */
public class NewerOlderLotteryRequest extends ForumApiRequest<NewerOlderRewardModel> {

    public NewerOlderLotteryRequest(int memberType) {
        setRequestType(NetRequest.RequestType.POST);
        putEntityParam("member_type", memberType);
        setApiMethod("yuerbao.mom.member.task.lottery.get");
        putEntityParam("api_v", 1);
    }
}
