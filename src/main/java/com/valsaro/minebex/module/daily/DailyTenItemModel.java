/*
 * Gson-mapped entry for one product in a day's list; each field is bound to the JSON key named in
 * its SerializedName annotation, which may differ from the field name.
 */
package com.valsaro.minebex.module.daily;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 每日十件商品
 */
public class DailyTenItemModel extends MineBexBaseModel {

    @Expose
    @SerializedName("iid")
    public int mIid;
    @Expose
    @SerializedName("vid")
    public int mVid;
    @Expose
    @SerializedName("mid")
    public int mMid;//专题Id
    @Expose
    @SerializedName("img")
    public String mImg;//商品图片
    @Expose
    @SerializedName("logo")
    public String mLogo;//商品logo图
    @Expose
    @SerializedName("title")
    public String mTile;//商品标题
    @Expose
    @SerializedName("brand")
    public String mBrand;//品牌名称
    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;//原价
    /**
     * Bound to the key mPrice, unlike the snake_case keys of the other fields.
     */
    @Expose
    @SerializedName("mPrice")
    public int mPrice;//专享价
    @Expose
    @SerializedName("discount")
    public int mDiscount;//折扣
    @Expose
    @SerializedName("cat")
    public String mCat;//趋势标签
    @Expose
    @SerializedName("cat_desc")
    public String mCatDesc;//标签的介绍
    @Expose
    @SerializedName("desc")
    public String mDesc;//商品介绍
    @Expose
    @SerializedName("status")
    public int mStatus;//是否是预告（0：preview；1：buy；2：down）
    @Expose
    @SerializedName("gmt_begin")
    public int mGmtBegin;//开始时间
    @Expose
    @SerializedName("gmt_end")
    public int mGmtEnd;//结束时间
    @Expose
    @SerializedName("stock")
    public int mStock;//库存
}
