/*
 * Asks the forum gateway for the lottery of one activity, passing its id as activity_id.
 */
package com.obterel.yuerbao.floating.request;

import com.obterel.yuerbao.forum.ForumApiRequest;

public class LotteryRequest extends ForumApiRequest<LotteryResult> {
    public LotteryRequest(int activityId) {
        setApiMethod("yuerbao.time.lottery.get");
        putUrlParam("activity_id", activityId);
    }
}
