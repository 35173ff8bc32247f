/*
 * Holds one tag placed on a picture, filled from JSON through the serialized names and passed
 * between Android components as a Parcelable. The private parcel constructor must read values in
 * exactly the order writeToParcel writes them, so the two change together. Fields without Expose
 * are left out of both paths.
 */
package com.valsaro.minebex.c2c.filtershow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LabelInfo extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("tag_id")
    public String mTagId;
    @Expose
    @SerializedName("tag_name")
    public String mTagName;
    @Expose
    @SerializedName("pic_x")
    public String mPicX;
    @Expose
    @SerializedName("pic_y")
    public String mPicY;
    @Expose
    @SerializedName("type")
    public int type;
    @Expose
    @SerializedName("moment_id")
    public String mMomentId;
    @Expose
    @SerializedName("price")
    public String mPrice;
    @Expose
    @SerializedName("iid")
    public int mIid;
    @Expose
    @SerializedName("moment_type")
    public int mMomentType;
    @Expose
    @SerializedName("topic_id")
    public int mTopicId;
    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;
    @Expose
    @SerializedName("tag_detail_id")
    public String mTagDetailId;

    /**
     * These positions lack Expose, so Gson skips them when built to require it. They are not
     * parcelled, so an unparcelled copy has 0 here.
     */
    public int top;
    public int left;

    public LabelInfo() {
    }

    /**
     * Reads in write order, not declaration order, with mTopicId right after type. A mismatch
     * shifts every later value.
     */
    private LabelInfo(Parcel in) {
        mTagDetailId = in.readString();
        mTagId = in.readString();
        mTagName = in.readString();
        mPicX = in.readString();
        mPicY = in.readString();
        type = in.readInt();
        mTopicId = in.readInt();
        mMomentId = in.readString();
        mPrice = in.readString();
        mIid = in.readInt();
        mMomentType = in.readInt();
        mRedirectType = in.readInt();
    }

    public static final Creator<LabelInfo> CREATOR = new Creator<LabelInfo>() {
        @Override
        public LabelInfo createFromParcel(Parcel in) {
            return new LabelInfo(in);
        }

        @Override
        public LabelInfo[] newArray(int size) {
            return new LabelInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout. A new field must be added at the same position
        // here and in the constructor.
        dest.writeString(mTagDetailId);
        dest.writeString(mTagId);
        dest.writeString(mTagName);
        dest.writeString(mPicX);
        dest.writeString(mPicY);
        dest.writeInt(type);
        dest.writeInt(mTopicId);
        dest.writeString(mMomentId);
        dest.writeString(mPrice);
        dest.writeInt(mIid);
        dest.writeInt(mMomentType);
        dest.writeInt(mRedirectType);
    }
}
