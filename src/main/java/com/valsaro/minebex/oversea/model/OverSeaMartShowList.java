/*
 * Holds one page of oversea mart shows parsed from JSON. Alongside them it carries group-buy
 * items, tip texts and images for the today, last and preview sections, tomorrow's and preview
 * shows, hot items, and image layout numbers. It can travel between Android components as a
 * Parcelable, but the parcel carries only count, page, page size, tag and the two main lists.
 * writeToParcel writes these and the Parcel constructor reads them back in the same order.
 * toJsonString gives an empty string when there are no mart shows.
 */
package com.valsaro.minebex.oversea.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;

import java.util.ArrayList;
import java.util.List;

public class OverSeaMartShowList extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("tag")
    public String mTag;

    @Expose
    @SerializedName("martshows")
    public List<OverseaMartShow> mMartShows;

    @Expose
    @SerializedName("tuan_items")
    public List<TuanItem> mTuanItems;

    @Expose
    public String start_tip;
    @Expose
    @SerializedName("today_tip")
    public String todayTip;
    @Expose
    @SerializedName("today_tip_subtitle")
    public String todayTipSubTitle;
    @Expose
    @SerializedName("today_tip_img")
    public String todayTipImg;
    @Expose
    @SerializedName("today_tip_title")
    public String todayTipTitle;
    @Expose
    @SerializedName("last_tip")
    public String lastTip;
    @Expose
    @SerializedName("last_tip_title")
    public String lastTipTitle;
    @Expose
    @SerializedName("last_tip_img")
    public String lastTipImg;
    @Expose
    @SerializedName("last_tip_subtitle")
    public String lastTipSubTitle;
    @Expose
    @SerializedName("preview_tip")
    public String previewTip;
    @Expose
    @SerializedName("preview_tip_title")
    public String previewTipTitle;
    @Expose
    @SerializedName("preview_img")
    public String previewTipImg;
    @Expose
    @SerializedName("preview_tip_subtitle")
    public String previewTipSubTitle;

    @Expose
    @SerializedName("tomorrow_martshows")
    public List<OverseaMartShow> tomorrowMartShows;

    @Expose
    @SerializedName("notice")
    public String mNotice;

    @Expose
    @SerializedName("newest_count")
    public int mNewCount;

    @Expose
    @SerializedName("main_img_width")
    public int mImgWidth;

    @Expose
    @SerializedName("main_img_height")
    public int mImgHeight;

    /**
     * An int flag rather than a boolean, bound under the key has_more.
     */
    @Expose
    public int has_more;

    @Expose
    @SerializedName("tuan_title")
    public String mTuanTitle;

    @Expose
    @SerializedName("empty_desc")
    public String mEmptyDesc;

    @Expose
    @SerializedName("preview_martshows")
    public List<OverseaMartShow> mPreviewMartShows;

    @SerializedName("hot_title")
    @Expose
    public String hotTitle;

    @SerializedName("hot_items")
    @Expose
    public List<OversaeHotItem> hotItems;

    public static final String SORT_DISCOUNT = "discount";
    public static final String SORT_SALE_NUM = "sale_desc";
    public static final String SORT_PRICE_ASC = "price_asc";
    public static final String SORT_PRICE_DESC = "price_desc";
    public static final String SORT_PRICE = "price";
    public static final String SORT_HOT = "hot";
    /**
     * Lists only three of the six sort keys above, in this order: hot, price, sale_desc.
     */
    public static final String[] SORT_VALUES = {SORT_HOT, SORT_PRICE, SORT_SALE_NUM};

    /**
     * Android looks up this static field by name when unparcelling, and it rebuilds each instance
     * through the Parcel constructor.
     */
    public static final Creator<OverSeaMartShowList> CREATOR = new Creator() {
        @Override
        public OverSeaMartShowList createFromParcel(Parcel in) {
            return new OverSeaMartShowList(in);
        }

        @Override
        public OverSeaMartShowList[] newArray(int size) {
            return new OverSeaMartShowList[size];
        }
    };

    /**
     * A missing or empty mart show list gives "" instead of the parent's JSON, even when the page
     * holds tips, group-buy items or hot items.
     */
    @Override
    public String toJsonString() {
        if (mMartShows == null || mMartShows.isEmpty()) {  //没有MartShow数据
            return "";
        }
        return super.toJsonString();
    }

    /**
     * Reads in exactly the order writeToParcel writes: three ints, then the tag, then the two
     * lists. Each list is created first because readList appends into the list it is given. Every
     * other field stays at its default.
     */
    public OverSeaMartShowList(Parcel in) {
        mCount = in.readInt();
        mPage = in.readInt();
        mPageSize = in.readInt();
        mTag = in.readString();
        mMartShows = new ArrayList<>();
        in.readList(mMartShows, OverSeaMartShowList.class.getClassLoader());
        mTuanItems = new ArrayList<>();
        in.readList(mTuanItems, OverSeaMartShowList.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or the
     * values after it are read misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(mCount);
        dest.writeInt(mPage);
        dest.writeInt(mPageSize);
        dest.writeString(mTag);
        dest.writeList(mMartShows);
        dest.writeList(mTuanItems);
    }
}
