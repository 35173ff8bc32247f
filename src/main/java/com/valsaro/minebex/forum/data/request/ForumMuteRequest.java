/*
 * Builds a POST request for the user mute API, where the action string is sent as the action
 * parameter. The two static factories build the usual forms. createMute adds reason id, reason
 * text, bz_id and bz_type, while createUnmute adds only bz_id and bz_type. Each setter passes one
 * value to put and returns this, so extra fields can be chained on either result.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumMuteRequest extends BridgeBaseApiRequest<ForumBaseModel> {

    public ForumMuteRequest(String userId, String action) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.user.mute");
        setUserId(userId);
        setAction(action);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ForumMuteRequest createMute(String userId,
            String bzId,
            String bzType,
            int reasonId,
            String reason) {
        // The constructor has already passed user_id and action to put, so the factory adds only
        // the remaining fields.
        ForumMuteRequest request = new ForumMuteRequest(userId, "mute");
        request.setReasonId(reasonId);
        request.setReasonText(reason);
        request.setBzId(bzId);
        request.setBzType(bzType);
        return request;
    }

    /**
     * No reason fields are set here, so an unmute carries only user_id, action, bz_id and bz_type.
     */
    public static ForumMuteRequest createUnmute(String userId, String bzId, String bzType) {
        ForumMuteRequest request = new ForumMuteRequest(userId, "unmute");
        request.setBzId(bzId);
        request.setBzType(bzType);
        return request;
    }

    public ForumMuteRequest setUserId(String userId) {
        put("user_id", userId);
        return this;
    }

    public ForumMuteRequest setReasonText(String reasonText) {
        put("reason_text", reasonText);
        return this;
    }

    public ForumMuteRequest setReasonId(int reasonId) {
        put("reason_id", reasonId);
        return this;
    }

    public ForumMuteRequest setAction(String action) {
        put("action", action);
        return this;
    }

    public ForumMuteRequest setBzType(String bzType) {
        put("bz_type", bzType);
        return this;
    }

    public ForumMuteRequest setBzId(String bzId) {
        put("bz_id", bzId);
        return this;
    }
}
