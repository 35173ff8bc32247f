/*
 * Creates ImgsItem.InerTag objects from parcels and sizes arrays of them, with every array slot
 * starting null. It shares the package so that it can call InerTag's package-private Parcel
 * constructor.
 */
package com.valsaro.minebex.module.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class InerTagCreator implements Parcelable.Creator<ImgsItem.InerTag> {

    @Override
    public ImgsItem.InerTag createFromParcel(Parcel in) {
        return createInerTag(in);
    }

    @Override
    public ImgsItem.InerTag[] newArray(int size) {
        return createInerTagArray(size);
    }

    public ImgsItem.InerTag createInerTag(Parcel in) {
        return new ImgsItem.InerTag(in);
    }

    public ImgsItem.InerTag[] createInerTagArray(int size) {
        return new ImgsItem.InerTag[size];
    }
}
