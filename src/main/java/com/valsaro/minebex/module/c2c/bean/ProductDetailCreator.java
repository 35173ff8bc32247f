/*
 * Creates ProductDetail objects from parcels through the package-private Parcel constructor, which
 * restores only the comment list, and sizes ProductDetail arrays whose slots start null.
 */
package com.valsaro.minebex.module.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductDetailCreator implements Parcelable.Creator<ProductDetail> {

    @Override
    public ProductDetail createFromParcel(Parcel in) {
        return createItem(in);
    }

    @Override
    public ProductDetail[] newArray(int size) {
        return createItemArray(size);
    }

    public ProductDetail createItem(Parcel in) {
        return new ProductDetail(in);
    }

    public ProductDetail[] createItemArray(int size) {
        return new ProductDetail[size];
    }
}
