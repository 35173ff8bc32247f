/*
 * Describes one image and its tags; Gson fills it from JSON, and as a Parcelable it can pass
 * between Android components. Only mImgID, mUrl, mTags and filePath travel through a parcel, in
 * that order, with the nested tags rebuilt through InerTag.CREATOR. getBitmapUrl chooses between
 * the remote url and a local file path.
 */
package com.valsaro.minebex.module.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ImgsItem extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("img_id")
    public String mImgID;

    @Expose
    @SerializedName("url")
    public String mUrl;

    public String originPath = "";

    public int mFilterType = 0;// 滤镜类型

    public String url2;

    @Expose
    @SerializedName("tags")
    public List<InerTag> mTags;

    public String filePath;

    public static final Creator<ImgsItem> CREATOR = new ImgsItemCreator();

    public ImgsItem() {
    }

    /**
     * Reads the four parceled fields in the order writeToParcel writes them. createTypedArrayList
     * rebuilds the tags with InerTag.CREATOR and returns null if a null list was written.
     */
    protected ImgsItem(Parcel in) {
        mImgID = in.readString();
        mUrl = in.readString();
        mTags = in.createTypedArrayList(InerTag.CREATOR);
        filePath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImgID);
        dest.writeString(mUrl);
        dest.writeTypedList(mTags);
        dest.writeString(filePath);
    }

    /**
     * Returns mUrl whenever it is non-null, even if it is empty, and otherwise returns filePath.
     * For example, mUrl null with filePath set gives filePath, and both null gives null.
     */
    public String getBitmapUrl() {
        return mUrl != null ? mUrl : filePath;
    }

    public static class InerTag extends MineBexBaseModel implements Parcelable {

        /**
         * \u63a8\u8350\u6807\u7b7eid
         */
        @Expose
        @SerializedName("tag_detail_id")
        public String mTagDetailId;

        /**
         * \u6240\u6807\u8bb0\u5546\u54c1id
         */
        @Expose
        @SerializedName("tag_id")
        public String mTagId;

        /**
         * \u6807\u7b7e\u540d\u79f0
         */
        @Expose
        @SerializedName("tag_name")
        public String mTagName;

        /**
         * \u4e2d\u5fc3\u70b9X\u5750\u6807
         */
        @Expose
        @SerializedName("pic_x")
        public String mPicX;

        /**
         * \u4e2d\u5fc3\u70b9Y\u5750\u6807
         */
        @Expose
        @SerializedName("pic_y")
        public String mPicY;

        // 类型
        @Expose
        @SerializedName("type")
        public int type;

        /**
         * 话题id。
         */
        @Expose
        @SerializedName("topic_id")
        public int mTopicId;

        /**
         * x and y are not parceled, so they come back as 0 after unparceling, unlike the pic_x and
         * pic_y strings.
         */
        public int x;
        public int y;

        public static final Parcelable.Creator<InerTag> CREATOR = new InerTagCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mTagDetailId);
            dest.writeString(mTagId);
            dest.writeString(mTagName);
            dest.writeString(mPicX);
            dest.writeString(mPicY);
            dest.writeInt(type);
            dest.writeInt(mTopicId);
        }

        public InerTag() {
        }

        InerTag(Parcel in) {
            mTagDetailId = in.readString();
            mTagId = in.readString();
            mTagName = in.readString();
            mPicX = in.readString();
            mPicY = in.readString();
            type = in.readInt();
            mTopicId = in.readInt();
        }
    }
}
