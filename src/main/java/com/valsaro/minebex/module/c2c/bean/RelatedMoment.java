/*
 * Represents a moment linked to a product, with its image, title, price, status and type. It is
 * Serializable so it can be passed whole, and its identity rests on mMomentId alone.
 */
package com.valsaro.minebex.module.c2c.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;

public class RelatedMoment extends MineBexBaseModel implements Serializable {

    /**
     * These mirror the 1, 0, -1 and -2 product status codes held in mProductStatus.
     */
    public static final int STATUS_OFF_THE_SHELVES = -1;
    public static final int STATUS_BE_DELETED = -2;
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_SOLD_OUT = 0;

    //该值不需要传到服务端
    public boolean isChecked;//是否选中相关圈子

    //moment id
    @Expose
    @SerializedName("moment_id")
    public String mMomentId;

    //商品图片
    @Expose
    @SerializedName("img")
    public String mImg;

    //商品标题
    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("show_price")
    public String mShowPrice;

    //1. 默认跳转协议 2.跳转邀请好友页面 3.跳转原创市场
    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;

    @Expose
    @SerializedName("product_status")
    public int mProductStatus;

    @Expose
    @SerializedName("like_create_at")
    public long mLikeCreateAt;//关联单品赞的时间

    @Expose
    @SerializedName("moment_type")
    public int mType;

    // iid
    @Expose
    @SerializedName("iid")
    public String mIId;

    /**
     * equals and hashCode both use only mMomentId. A Set or a list lookup therefore treats two
     * entries for the same moment as one, whatever their checked state or price.
     */
    @Override
    public boolean equals(Object o) {
        return TextUtils.equals(mMomentId, ((RelatedMoment) o).mMomentId);
    }

    @Override
    public int hashCode() {
        return mMomentId.hashCode();
    }

}
