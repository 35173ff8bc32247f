/*
 * Holds a moment draft that Gson reads and writes under keys prefixed with m, such as mContent and
 * mImgs. Its fields cover classification, related ids, type, SKU list, shipping id, content,
 * urlAfterPost and images.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CtcSKU;

import java.util.List;

public class MomentDraft {

	@Expose
	@SerializedName("mMomentId")
	public String momentId;
	
    @Expose
    @SerializedName("mClassifyName")
	public String classifyName;
	
    /**
     * This key starts with a doubled m, so JSON must use mmClassifyId exactly.
     */
    @Expose
    @SerializedName("mmClassifyId")
	public String classifyId;
	
    @Expose
    @SerializedName("mRelatIds")
	public String relatIds;
	
	@Expose
	@SerializedName("mMomentType")
	public int momentType;
	
	@Expose
	@SerializedName("mSkuList")
	public List<CtcSKU> skuList;
	
    @Expose
    @SerializedName("mShippingId")
	public int shippingId;
	
    @Expose
    @SerializedName("mContent")
	public String content;
	
    @Expose
    @SerializedName("mUrlAfterPost")
	public String urlAfterPost;
	
    @Expose
    @SerializedName("mImgs")
	public List<ImgItem> imgs;
}
