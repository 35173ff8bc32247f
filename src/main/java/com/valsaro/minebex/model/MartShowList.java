/*
 * Holds a paged list of sale events together with tomorrow's events, group-buy items and display
 * texts, filled by Gson, and also moves between Android components as a Parcelable. Parceling
 * carries only count, page, page size, tag, the event list and the group-buy list, so every other
 * field is back at its default after a round trip. toJsonString gives no JSON when the event list
 * is empty.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.util.ArrayList;
import java.util.List;

public class MartShowList extends MineBexBaseModel implements Parcelable {

    /**
     * Parcel looks up CREATOR to rebuild instances; it hands the Parcel to the constructor below.
     */
    public static final Parcelable.Creator<MartShowList> CREATOR = new Creator<MartShowList>() {

        @Override
        public final MartShowList createFromParcel(Parcel in) {
            return new MartShowList(in);
        }

        @Override
        public final MartShowList[] newArray(int size) {
            return new MartShowList[size];
        }
    };

    /**
     * 当前专场列表
     */
    @Expose
    @SerializedName("martshows")
    public List<MartShow> mMartShows;

    /**
     * 明天专场列表
     */
    @Expose
    @SerializedName("tomorrow_martshows")
    public List<MartShow> tomorrowMartShows;

    /**
     * 返回数量
     */
    @Expose
    @SerializedName("count")
    public int mCount;

    /**
     * 页码
     */
    @Expose
    @SerializedName("page")
    public int mPage;

    /**
     * 每页显示数目
     */
    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    /**
     * The only string field that survives the Parcel round trip.
     */
    @Expose
    @SerializedName("tag")
    public String mTag;

    /**
     * 上新的数量
     */
    @Expose
    @SerializedName("newest_count")
    public int mNewCount;

    @Expose
    @SerializedName("tuan_title")
    public String mTuanTitle;

    /**
     * 没有数据，说明文字
     */
    @Expose
    @SerializedName("empty_desc")
    public String mEmptyDesc;

    /**
     * 专场列表上方的公告
     */
    @Expose
    @SerializedName("notice")
    public String mNotice;

    /**
     * 主要图的宽度
     */
    @Expose
    @SerializedName("main_img_width")
    public int mImgWidth;

    /**
     * 主要图的高度
     */
    @Expose
    @SerializedName("main_img_height")
    public int mImgHeight;

    /**
     * 拼团列表
     */
    @Expose
    @SerializedName("tuan_items")
    public List<TuanItem> mTuanItems;

    /**
     * Reads in exactly the order writeToParcel writes: three ints, the tag, then the two lists, so
     * changing one side alone shifts every later read. Both lists come back non-null, and empty if
     * they were null when written.
     */
    public MartShowList(Parcel in) {
        mCount = in.readInt();
        mPage = in.readInt();
        mPageSize = in.readInt();
        mTag = in.readString();
        mMartShows = new ArrayList<>();
        in.readList(mMartShows, MartShowList.class.getClassLoader());
        mTuanItems = new ArrayList<>();
        in.readList(mTuanItems, MartShowList.class.getClassLoader());
    }

    /**
     * The elements of both lists must be types Parcel.writeList can handle, such as Parcelable or
     * Serializable objects, or writing throws.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCount);
        dest.writeInt(mPage);
        dest.writeInt(mPageSize);
        dest.writeString(mTag);
        dest.writeList(mMartShows);
        dest.writeList(mTuanItems);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * 获取json串，如果没有专场数据，就返回空字符串。
     */
    @Override
    public String toJsonString() {
        // Returns the empty string, not null, whenever mMartShows is null or empty, even if
        // tomorrowMartShows or mTuanItems hold data; otherwise it defers to the base class.
        if (mMartShows == null || mMartShows.isEmpty()) {
            return "";
        }

        return super.toJsonString();
    }
}
