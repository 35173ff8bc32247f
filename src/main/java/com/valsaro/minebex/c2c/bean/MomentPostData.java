/*
 * Gson-mapped payload for posting or editing a moment: type, text, category, images, related ids,
 * shipping id, SKU list, moment id and a URL for after posting. Every JSON key repeats the
 * m-prefixed field style, and the category id sits under mmClassifyId. Any code that reads or
 * writes this JSON must use those exact keys.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CtcSKU;

import java.util.List;

public class MomentPostData {

    @SerializedName("mMomentType")
    @Expose
    public int momentType;

    @SerializedName("mContent")
    @Expose
    public String content;

    @SerializedName("mClassifyName")
    @Expose
    public String classifyName;

    @SerializedName("mmClassifyId")
    @Expose
    public String classifyId;

    @SerializedName("mImgs")
    @Expose
    public List<ImgItem> imgs;

    @SerializedName("mRelatIds")
    @Expose
    public String relatIds;

    @SerializedName("mShippingId")
    @Expose
    public int shippingId;

    @SerializedName("mSkuList")
    @Expose
    public List<CtcSKU> skuList;

    @SerializedName("mMomentId")
    @Expose
    public String momentId;

    @SerializedName("mUrlAfterPost")
    @Expose
    public String urlAfterPost;
}
