/*
 * Gson model of a gallery item's images, embedded in ToutiaoArticle as mGallery; each AtlasImage
 * holds one picture URL and its caption text from the abstract key, kept in the response's order.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

/**
 * 头条图集类型消息
 */
public class ToutiaoAtlas extends CommonData
{
    @SerializedName("img_lists")
    @Expose
    public List<AtlasImage> mImages;

    //图集图片描述含义属性
    public static class AtlasImage extends MineBexBaseModel {
        @SerializedName("url")
        @Expose
        public String mUrl;
        @SerializedName("abstract")
        @Expose
        public String mSummary;
    }
}
