/*
 * Builds CommentItem objects for Android's Parcelable machinery. createFromParcel and newArray
 * only delegate to the public helpers, and those call CommentItem's package-private Parcel
 * constructor, which is why this class shares its package.
 */
package com.valsaro.minebex.module.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentItemCreator implements Parcelable.Creator<CommentItem> {

    @Override
    public CommentItem createFromParcel(Parcel in) {
        return createItem(in);
    }

    @Override
    public CommentItem[] newArray(int size) {
        return createItemArray(size);
    }

    public CommentItem createItem(Parcel in) {
        return new CommentItem(in);
    }

    public CommentItem[] createItemArray(int size) {
        return new CommentItem[size];
    }
}
