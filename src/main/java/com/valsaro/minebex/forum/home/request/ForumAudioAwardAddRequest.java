/*
 * Sends an audio id as an entity parameter to the audio award method by POST, at API version 2.
 * Only a BaseModel comes back.
 */
package com.valsaro.minebex.forum.home.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumAudioAwardAddRequest extends ForumApiRequest<BaseModel> {

    public ForumAudioAwardAddRequest(int audioId) {
        setRequestType(NetRequest.RequestType.POST);
        putEntityParam("audio_id", audioId);
        setApiMethod("yuerbao.mom.audio.award.add");
        putUrlParam("api_v", 2);
    }
}
