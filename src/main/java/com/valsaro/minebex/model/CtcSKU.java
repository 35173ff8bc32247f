/*
 * SKU model that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// C2C sku
public class CtcSKU extends MineBexBaseModel implements Parcelable{
    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;

    @Expose
    @SerializedName("sku_id")
    public int mSkuId;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("props")
    public String mProps;

    public CtcSKU() {
    }

    /**
     * Reads price, origin price, sku id, stock, then props, the exact order writeToParcel writes
     * them; reordering or adding a field means changing both.
     */
    private CtcSKU(Parcel in) {
        mPrice = in.readInt();
        mOriginPrice = in.readInt();
        mSkuId = in.readInt();
        mStock = in.readInt();
        mProps = in.readString();
    }

    /**
     * Factory the Parcelable framework calls to rebuild single instances and typed arrays.
     */
    public static final Creator<CtcSKU> CREATOR = new Creator<CtcSKU>() {
        @Override
        public CtcSKU createFromParcel(Parcel in) {
            return new CtcSKU(in);
        }

        @Override
        public CtcSKU[] newArray(int size) {
            return new CtcSKU[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPrice);
        dest.writeInt(mOriginPrice);
        dest.writeInt(mSkuId);
        dest.writeInt(mStock);
        dest.writeString(mProps);
    }
}
