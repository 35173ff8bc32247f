/*
 * A moment entry with title, image, price, type, product status and like time, plus a local
 * isChecked flag. Equality and hashing use mMomentId alone, so lists and sets treat two objects
 * with the same moment id as one entry. analyseId exposes that same id under the name "moment_id".
 */
package com.valsaro.minebex.shop.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;

public class RelatedMoment extends MineBexBaseModel implements Serializable {

    /**
     * Status codes for mProductStatus: among these constants, a check like mProductStatus > 0
     * passes only STATUS_NORMAL.
     */
    public static final int STATUS_OFF_THE_SHELVES = -1; // 已下架
    public static final int STATUS_BE_DELETED = -2; // 已删除

    public static final int STATUS_SOLD_OUT = 0; // 已售罄
    public static final int STATUS_NORMAL = 1; // 正常

    @Expose
    @SerializedName("moment_id")
    public String mMomentId;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("iid")
    public String mIId;

    @Expose
    @SerializedName("show_price")
    public String mShowPrice;

    @Expose
    @SerializedName("moment_type")
    public int mType;

    @Expose
    @SerializedName("like_create_at")
    public long mLikeCreateAt;

    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;

    @Expose
    @SerializedName("product_status")
    public int mProductStatus;

    /**
     * Local selection flag with no JSON annotation; equals ignores it, so toggling it does not
     * change an item's identity.
     */
    public boolean isChecked;

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null ids as equal.
        return TextUtils.equals(mMomentId, ((RelatedMoment)obj).mMomentId);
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
