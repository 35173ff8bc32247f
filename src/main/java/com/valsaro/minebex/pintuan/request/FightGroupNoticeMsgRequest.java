/*
 * Request for the notice message, keyed by a type parameter.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.pintuan.model.FightGroupNoticeMsg;

/**
 * 小贝拼团助手客服闪动红点的信息
 */
public class FightGroupNoticeMsgRequest extends BaseApiRequest<FightGroupNoticeMsg> {

    public FightGroupNoticeMsgRequest(int type) {
        setApiMethod("minebex.fightgroup.msg.notice.get");
        mUrlParams.put("type", type);
    }

    @Override
    public String getRestUrl() {
        // Returns one constant address; nothing from mUrlParams, type included, is formatted into
        // it.
        return "http://devtools.vendor.example/hif/mock?api=minebex.fightgroup.msg.notice.get&version=58d107ed1f932c5c6a839227&mock_index=0";
    }
}
