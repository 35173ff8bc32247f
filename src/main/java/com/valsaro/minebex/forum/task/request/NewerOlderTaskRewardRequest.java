/*
 * Builds a POST call to the popup API method, sending the operate code as its only entity param,
 * with the response parsed into NewerOlderRewardModel.
 */
package com.valsaro.minebex.forum.task.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.task.mode.NewerOlderRewardModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 萌新任务奖励弹框 & 妈妈历程弹框
 */
public class NewerOlderTaskRewardRequest extends ForumApiRequest<NewerOlderRewardModel> {

    public NewerOlderTaskRewardRequest(int operateCode) {
        setRequestType(NetRequest.RequestType.POST);
        putEntityParam("operate_code", operateCode);
        setApiMethod("yuerbao.mom.member.task.popup.get");
    }
}
