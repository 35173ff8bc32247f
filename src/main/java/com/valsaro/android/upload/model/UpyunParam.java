/*
 * Gson model for the parameters the server returns for an UpYun upload: bucket, file identifier,
 * signed policy and sign, target uri, expiration and asynchronous media processing settings
 * (apps). Each field is bound to the JSON key of the same name.
 */
package com.valsaro.android.upload.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

/**
 * 又拍云上传所需参数
 */
public class UpyunParam extends BaseModel {

    @SerializedName("bucket")
    @Expose
    public String bucket; //空间名

    @SerializedName("file")
    @Expose
    public String file; //上传文件标识符

    @SerializedName("policy")
    @Expose
    public String policy; //加密信息

    @SerializedName("sign")
    @Expose
    public String sign; //验证信息

    @SerializedName("uri")
    @Expose
    public String uri; //上传文件标识符

    @SerializedName("expiration")
    @Expose
    public String expiration; //过期时间

    @SerializedName("apps")
    @Expose
    public String apps; //多媒体异步处理参数
}
