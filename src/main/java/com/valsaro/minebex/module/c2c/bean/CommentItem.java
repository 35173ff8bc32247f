/*
 * Holds one comment that Gson reads from JSON and that, through Parcelable, can pass between
 * Android components. writeToParcel and the Parcel constructor must handle the six fields in the
 * same order, and CommentItemCreator builds instances from parcels.
 */
package com.valsaro.minebex.module.c2c.bean;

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

    /**
     * \u5934\u50cf
     */
    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    /**
     * \u8bc4\u8bba\u5185\u5bb9
     */
    @Expose
    @SerializedName("content")
    public String mContent;

    /**
     * \u6635\u79f0.
     */
    @Expose
    @SerializedName("nick")
    public String mNick;

    /**
     * \u65f6\u95f4
     */
    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;

    /**
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<CommentItem> CREATOR = new CommentItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCommentId);
        dest.writeInt(mUid);
        dest.writeString(mAvatar);
        dest.writeString(mContent);
        dest.writeString(mNick);
        dest.writeString(mGmtCreate);
    }

    public CommentItem() {}

    /**
     * Reads the two ints and then the four strings in exactly the order writeToParcel wrote them.
     * A new field has to be added to both methods at the same position.
     */
    CommentItem(Parcel in) {
        mCommentId = in.readInt();
        mUid = in.readInt();
        mAvatar = in.readString();
        mContent = in.readString();
        mNick = in.readString();
        mGmtCreate = in.readString();
    }

}
