/*
 * Holds the policy, sign, bucket, file and uri strings that Gson maps from the voice parameter
 * reply; VoiceUploadRequest reads policy, sign and bucket from it.
 */
package com.valsaro.minebex.forum.voice.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

/**
 * 语音参数
 */

public class VoiceParamModel extends ForumBaseModel {
    @SerializedName("policy")
    public String policy;

    @SerializedName("sign")
    public String sign;

    @SerializedName("bucket")
    public String bucket;

    @SerializedName("file")
    public String file;

    @SerializedName("uri")
    public String uri;
}
