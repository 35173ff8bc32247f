/*
 * API request, parsed into FightGroupStatus, that sends the given group id as the "group_id" URL
 * parameter.
 */
package com.valsaro.minebex.martshow.productdetail.recofight;

import com.valsaro.minebex.net.BaseApiRequest;

public class FightGroupStatusCheckRequest extends BaseApiRequest<FightGroupStatus> {

	public FightGroupStatusCheckRequest(String groupId) {
		setApiMethod("minebex.fightgroup.recommend.status.get");
		mUrlParams.put("group_id", groupId);
	}

}
