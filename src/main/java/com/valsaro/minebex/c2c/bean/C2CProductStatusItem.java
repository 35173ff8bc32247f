/*
 * Holds one shop product's listing state as Gson decodes it from JSON, with every field kept as
 * text, and offers one check that reads the numeric type code.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class C2CProductStatusItem extends MineBexBaseModel
{
    @Expose
    @SerializedName("iid")
    public String mIid;
    @Expose
    @SerializedName("cid")
    private String mCid;
    @Expose
    @SerializedName("uid")
    public String mUid;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("price")
    public String mPrice;
    @Expose
    @SerializedName("origin_price")
    public String mOriginPrice;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @Expose
    @SerializedName("stock")
    public String mStock;
    /**
     * Kept apart from mType: isStatusPhone reads only the type code, never this status string.
     */
    @Expose
    @SerializedName("status")
    public String mStatus;
    @Expose
    @SerializedName("type")
    public String mType;
    @Expose
    @SerializedName("tags")
    public String mTags;
    @Expose
    @SerializedName("key_props")
    public String mKeyProps;
    @Expose
    @SerializedName("product_props")
    public String mProductProps;
    @Expose
    @SerializedName("brand")
    public String mBrand;
    @Expose
    @SerializedName("sort")
    public String mSort;
    @Expose
    @SerializedName("show_price")
    public String mShowPrice;
    @Expose
    @SerializedName("origin_price_max")
    public String mOriginPriceMax;
    @Expose
    @SerializedName("price_max")
    public String mPriceMax;
    @Expose
    @SerializedName("event_id")
    public String mEventId;
    @Expose
    @SerializedName("sales_count")
    public String mSalesCount;
    @Expose
    @SerializedName("product_id")
    public String mProductId;
    @Expose
    @SerializedName("moment_id")
    public String mMomentId ;

    /**
     * Parses mType as a decimal integer and returns true only for codes 1 and 4, so "4" gives true
     * and "2" gives false. A null, empty or non-numeric mType makes Integer.valueOf throw
     * NumberFormatException instead of returning false, so callers need a numeric type first.
     */
    public boolean isStatusPhone(){
        int status =Integer.valueOf(mType).intValue();
        if(status == 1 || status == 4){
            return true;
        }
        return false;
    }
}
