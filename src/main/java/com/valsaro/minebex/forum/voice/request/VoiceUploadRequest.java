/*
 * Uploads a local file to the bucket named in a VoiceParamModel, sending that model's policy and
 * sign as the policy and signature fields. The constructor builds the whole request, and upload
 * then sends it and reports whether it succeeded.
 */
package com.valsaro.minebex.forum.voice.request;

import com.minebex.android.bridge.netlibrary.BridgeHttpManager;
import com.minebex.android.bridge.netlibrary.BridgeNetRequest;
import com.valsaro.minebex.forum.voice.model.VoiceParamModel;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.io.File;

/**
 * 语音上传
 */

public class VoiceUploadRequest extends BridgeNetRequest {
    public VoiceUploadRequest(VoiceParamModel paramModel, File file) {
        // The target address is a fixed host followed by the bucket and a trailing slash.
        String uri = "https://v0.api.upyun.com/" + paramModel.bucket + "/";
        setRequestType(NetRequest.RequestType.UPLOAD);
        url(uri);
        put("policy", paramModel.policy);
        put("signature", paramModel.sign);
        put("file", file);
        setBody();
    }

    /**
     * Returns true only when the manager gives back a response whose inner response exists and
     * reports success; a missing response or a failed one gives false.
     */
    public boolean upload() {
        BridgeHttpManager.MyResponse response = BridgeHttpManager.execute(this);
        if (response != null && response.getResponse() != null && response.getResponse().isSuccessful()) {
            return true;
        } else {
            return false;
        }
    }
}
