/*
 * POST request to mute or unmute a user. The private constructor fixes the user id and the action
 * string, so callers have to use the mute or unmute factories. mute also adds a reason id and
 * reason text. Both factories attach the business id and type through private setters that write
 * bz_id and bz_type before the request is returned.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 禁言用户
 */
public class ForumMuteRequest extends ForumApiRequest<BaseModel> {

    private ForumMuteRequest(int userId, String action) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.user.mute");
        mEntityParams.put("user_id", userId);
        mEntityParams.put("action", action);
    }

    /**
     * 禁言用户，需传用户id，business id和business类型
     */
    public static ForumMuteRequest mute(int userId, int bizId, String bizType, int reasonId, String reason){
        ForumMuteRequest request = new ForumMuteRequest(userId, "mute");
        request.mEntityParams.put("reason_id", reasonId);
        request.mEntityParams.put("reason_text", reason);
        request.setBizId(bizId);
        request.setBizType(bizType);
        return request;
    }

    /**
     * 解禁用户，需传用户id，business id和business类型
     */
    public static ForumMuteRequest unmute(int userId, int bizId, String bizType){
        // The unmute path sends no reason fields, only the user, action and business pair.
        ForumMuteRequest request = new ForumMuteRequest(userId, "unmute");
        request.setBizId(bizId);
        request.setBizType(bizType);
        return request;
    }

    /**
     * Sends the id under bz_id, a different key from the biz_id used by the favorite request.
     */
    private ForumMuteRequest setBizId(int bizId) {
        mEntityParams.put("bz_id", bizId);
        return this;
    }

    private ForumMuteRequest setBizType(String bizType) {
        mEntityParams.put("bz_type", bizType);
        return this;
    }

}
