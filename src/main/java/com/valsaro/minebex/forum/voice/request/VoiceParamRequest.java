/*
 * Asks the server for voice upload parameters by POST and parses the reply into VoiceParamModel;
 * putUpSign adds an encrypted upsign field and returns the same request so calls can be chained.
 */
package com.valsaro.minebex.forum.voice.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.minebex.android.bridge.utils.BridgeSecurityUtils;
import com.valsaro.minebex.forum.voice.model.VoiceParamModel;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.Locale;

/**
 * 获取语音参数
 */

public class VoiceParamRequest extends BridgeBaseApiRequest<VoiceParamModel> {
    public VoiceParamRequest() {
        setApiMethod("yuerbao.upyun.audio.param.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Encrypts the text bbaudio;time;secret, so a time of 120 and a secret of abc give
     * bbaudio;120;abc before encryption.
     */
    public VoiceParamRequest putUpSign(int time, String secret) {
        try {
            put("upsign",
                BridgeSecurityUtils.desEncrypt(String.format(Locale.CHINA, "%s;%d;%s", "bbaudio", time, secret)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
