/*
 * Describes one promotion message as Gson maps it from JSON. Each field is bound to an explicit
 * key through @SerializedName, so the m-prefixed names never appear in the payload. Unlike
 * Message, the id and creation time are kept as strings and are not parsed here.
 */
package com.valsaro.minebex.member.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Any key missing from the JSON leaves its field at the Java default: null for the strings and 0
 * for mStatus.
 */
public class PromotionItem extends MineBexBaseModel {
    // 消息标题
    @Expose
    @SerializedName("title") 
    public String mTitle;
    // 消息id
    @Expose
    @SerializedName("mid") 
    public String mMid;
    // 消息摘要
    @Expose
    @SerializedName("abstract") 
    public String mAbstract;
    // 图片链接
    @Expose
    @SerializedName("img") 
    public String mImg;
    // 创建时间
    @Expose
    @SerializedName("gmt_create") 
    public String mGmtCreat;
    // 状态值
    @Expose
    @SerializedName("status") 
    public int mStatus;
    // 跳转链接
    @Expose
    @SerializedName("link") 
    public String mLink;

    public PromotionItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
