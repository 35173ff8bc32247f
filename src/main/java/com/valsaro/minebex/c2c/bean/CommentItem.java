/*
 * One comment with its author's id, nick and avatar, decoded by Gson. It is Parcelable so that
 * lists of comments can be written to a Parcel, as ProductDetail does with its comment list.
 */
package com.valsaro.minebex.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CommentItem extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("comment_id")
    public int mCommentId;
    @Expose
    @SerializedName("uid")
    public int mUid;
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @Expose
    @SerializedName("content")
    public String mContent;
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two ints before the four strings, and the private constructor reads them back in
     * this exact order. Any mismatch between the two shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCommentId);
        dest.writeInt(mUid);
        dest.writeString(mAvatar);
        dest.writeString(mContent);
        dest.writeString(mNick);
        dest.writeString(mGmtCreate);
    }

    private CommentItem(Parcel parcel) {
        mCommentId = parcel.readInt();
        mUid = parcel.readInt();
        mAvatar = parcel.readString();
        mContent = parcel.readString();
        mNick = parcel.readString();
        mGmtCreate = parcel.readString();
    }

    public CommentItem() {
    }

    /**
     * Creator that Parcel.readTypedList and similar calls use to rebuild items. Android requires
     * it to stay a public static field named CREATOR.
     */
    public static final Parcelable.Creator<CommentItem> CREATOR = new Parcelable.Creator<CommentItem>() {
        public CommentItem createFromParcel(Parcel source) {
            return new CommentItem(source);
        }

        public CommentItem[] newArray(int size) {
            return new CommentItem[size];
        }
    };
}
