/*
 * Asks for one group's status by sending the id as the "group_id" URL parameter; the reply is
 * parsed into FightGroupStatus.
 */
package com.valsaro.minebex.pdtdetail.recofight;

import com.valsaro.minebex.net.BaseApiRequest;

public class FightGroupStatusCheckRequest extends BaseApiRequest<FightGroupStatus> {

    public FightGroupStatusCheckRequest(String groupId) {
        setApiMethod("minebex.fightgroup.recommend.status.get");
        mUrlParams.put("group_id", groupId);
    }
}
