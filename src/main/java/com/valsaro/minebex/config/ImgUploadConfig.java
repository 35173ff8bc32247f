/*
 * Gson model of the image-upload channel config: a default channel name plus one bucket list per
 * channel.
 */
package com.valsaro.minebex.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 图片上传通道配置：mDefault 是默认通道（cos / uss / oss），各列表里的 bucket 走对应的通道。
 */
public class ImgUploadConfig {
    @Expose
    @SerializedName("default")
    public String mDefault;
    @Expose
    @SerializedName("cos")
    public List<String> mCosList;
    @Expose
    @SerializedName("uss")
    public List<String> mUssList;
    @Expose
    @SerializedName("oss")
    public List<String> mOssList;
}
