/*
 * Creates ImgsItem objects for Android's Parcelable machinery through helpers that call the
 * protected Parcel constructor, which this class can reach because it shares the package.
 */
package com.valsaro.minebex.module.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ImgsItemCreator implements Parcelable.Creator<ImgsItem> {

    @Override
    public ImgsItem createFromParcel(Parcel in) {
        return createItem(in);
    }

    @Override
    public ImgsItem[] newArray(int size) {
        return createItemArray(size);
    }

    public ImgsItem createItem(Parcel in) {
        return new ImgsItem(in);
    }

    public ImgsItem[] createItemArray(int size) {
        return new ImgsItem[size];
    }
}
