/*
 * One stock-keeping unit of a product, holding its property text, integer price, market price, id
 * and stock. Gson fills it, and it moves between Android components as a Parcelable. writeToParcel
 * and the private Parcel constructor move the five fields in one fixed order.
 */
package com.valsaro.minebex.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class C2CSku extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("props")
    public String mProps; // sku 属性
    @Expose
    @SerializedName("price")
    public int mPrice; // 对应库存价格
    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice; // 对应库存市场价格
    @Expose
    @SerializedName("sku_id")
    public int mSkuId;
    @Expose
    @SerializedName("stock")
    public int mStock;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the private constructor exactly. A new field has to be written and
     * read at the same position in both, or every later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProps);
        dest.writeInt(mPrice);
        dest.writeInt(mOriginPrice);
        dest.writeInt(mSkuId);
        dest.writeInt(mStock);
    }

    private C2CSku(Parcel parcel) {
        mProps = parcel.readString();
        mPrice = parcel.readInt();
        mOriginPrice = parcel.readInt();
        mSkuId = parcel.readInt();
        mStock = parcel.readInt();
    }

    public C2CSku(){}

    public static final Creator<C2CSku> CREATOR = new Creator<C2CSku>() {
        @Override
        public C2CSku createFromParcel(Parcel source) {
            return new C2CSku(source);
        }

        @Override
        public C2CSku[] newArray(int size) {
            return new C2CSku[size];
        }
    };
}
