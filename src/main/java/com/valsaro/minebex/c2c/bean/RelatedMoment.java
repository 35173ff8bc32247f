/*
 * Gson-mapped moment linked to another one, with an image, title, item id, price text and a
 * product status that is compared against the STATUS_ constants. Identity is the moment id alone:
 * equals, hashCode and analyseId all read mMomentId, so two instances with the same id match in
 * sets and maps whatever their other fields hold. isChecked carries client-side selection state
 * and has no JSON key.
 */
package com.valsaro.minebex.c2c.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;

public class RelatedMoment extends MineBexBaseModel implements Serializable {
    /**
     * 已下架
     */
    public static final int STATUS_OFF_THE_SHELVES = -1;
    /**
     * 已卖完
     */
    public static final int STATUS_SOLD_OUT = 0;
    /**
     * 正常
     */
    public static final int STATUS_NORMAL = 1;
    /**
     * 已被删除
     */
    public static final int STATUS_BE_DELETED = -2;
    @Expose
    @SerializedName("moment_id")
    public String mMomentId;

    @Expose
    @SerializedName("like_create_at")
    public long mLikeCreateAt;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("iid")
    public String mIId;

    @Expose
    @SerializedName("product_status")
    public int mProductStatus;

    @Expose
    @SerializedName("moment_type")
    public int mType;

    //显示价格（折扣，优惠券）
    @Expose
    @SerializedName("show_price")
    public String mShowPrice;
    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;
    public boolean isChecked;



    /**
     * Other fields are ignored here, and TextUtils.equals counts two null ids as equal.
     */
    @Override
    public boolean equals(Object o) {
        RelatedMoment relatedMoment = (RelatedMoment) o;
        return TextUtils.equals(mMomentId, relatedMoment.mMomentId);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal objects give equal hashes.
        return mMomentId.hashCode();
    }

    @Override
    public String analyseId() {
        return mMomentId;
    }

    @Override
    public String analyseIdName() {
        return "moment_id";
    }
}
