/*
 * Holds one product as sent in JSON, each field mapped by Gson from the key in its
 * @SerializedName, and lets the object travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and
 * CREATOR rebuilds instances through that constructor. mMinPrice is readable only as text, through
 * getMinPriceString.
 */
package com.valsaro.minebex.module.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CtcSKU;

import java.math.BigDecimal;
import java.util.List;

public class ProductItem extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("id")
    public String mId;
    @Expose
    @SerializedName("detail")
    public String mDetail;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("sku_props")
    public String mSkuInfo;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("event_id")
    public String mEId;
    @Expose
    @SerializedName("status")
    //在售 1, 售空 0，下架 -1, 删除假删除 -2
    public String mStatus;
    @Expose
    @SerializedName("show_price")
    public String mShowPrice;
    @Expose
    @SerializedName("price")
    public String mPrice;
    @Expose
    @SerializedName("origin_price")
    public String mOriginPrice;
    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;
    @Expose
    @SerializedName("imgs")
    public List<ImgsItem> mImgs;
    @Expose
    @SerializedName("ctc_skus")
    public List<CtcSKU> mSkus;
    @Expose
    @SerializedName("num")
    public int mNum;
    @Expose
    @SerializedName("stock")
    public int mStock;
    @Expose
    @SerializedName("min_price")
    private int mMinPrice;
    @Expose
    @SerializedName("shipping_tpl_id")
    public int mShippingId;
    @Expose
    @SerializedName("freight_templates")
    public List<ShippingTemplate> shippingTemplates;
    @Expose
    @SerializedName("sku_id")
    public int mSkuId;

    /**
     * Divides mMinPrice by 100 at scale 2, so 1999 gives "19.99" and 5 gives "0.05". An int
     * divided by 100 is always exact at two places, so HALF_UP never changes a digit.
     */
    public String getMinPriceString() {
        return new BigDecimal(mMinPrice).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mDetail);
        dest.writeString(this.mTitle);
        dest.writeString(this.mSkuInfo);
        dest.writeString(this.mImg);
        dest.writeString(this.mEId);
        dest.writeString(this.mStatus);
        dest.writeString(this.mShowPrice);
        dest.writeString(this.mPrice);
        dest.writeString(this.mOriginPrice);
        dest.writeString(this.mGmtCreate);
        // A null list is written as a marker and read back as null, so a missing list and an empty
        // list stay distinct.
        dest.writeTypedList(this.mImgs);
        dest.writeTypedList(this.mSkus);
        dest.writeInt(this.mNum);
        dest.writeInt(this.mStock);
        dest.writeInt(this.mMinPrice);
        dest.writeInt(this.mSkuId);
    }

    public ProductItem() {
    }

    /**
     * Reading in any order other than the write order shifts every later value into the wrong
     * field.
     */
    protected ProductItem(Parcel in) {
        this.mId = in.readString();
        this.mDetail = in.readString();
        this.mTitle = in.readString();
        this.mSkuInfo = in.readString();
        this.mImg = in.readString();
        this.mEId = in.readString();
        this.mStatus = in.readString();
        this.mShowPrice = in.readString();
        this.mPrice = in.readString();
        this.mOriginPrice = in.readString();
        this.mGmtCreate = in.readString();
        this.mImgs = in.createTypedArrayList(ImgsItem.CREATOR);
        this.mSkus = in.createTypedArrayList(CtcSKU.CREATOR);
        this.mNum = in.readInt();
        this.mStock = in.readInt();
        this.mMinPrice = in.readInt();
        this.mSkuId = in.readInt();
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * empty array of the given size.
     */
    public static final Parcelable.Creator<ProductItem> CREATOR = new Parcelable.Creator<ProductItem>() {
        @Override
        public ProductItem createFromParcel(Parcel source) {
            return new ProductItem(source);
        }

        @Override
        public ProductItem[] newArray(int size) {
            return new ProductItem[size];
        }
    };
}
