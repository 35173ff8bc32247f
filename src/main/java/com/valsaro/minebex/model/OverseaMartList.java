/*
 * Represents one page of the overseas sale listing: paging counters, the current and preview show
 * lists, today/preview/history tip texts, hot recommendations and group-buy items. toJsonString
 * yields JSON only when the page has shows. As a Parcelable it carries just the count, page, page
 * size, tag, show list and group-buy list. Every other field comes back at its default after a
 * parcel round trip. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 海外特卖列表 model
 */
public class OverseaMartList extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("tag")
    public String mTag;
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    @Expose
    @SerializedName("martshows")
    public List<OverseaMartShow> mMartShows;
    @Expose
    @SerializedName("notice")
    public String mNotice;
    @Expose
    @SerializedName("main_img_width")
    public int mImgWidth;
    @Expose
    @SerializedName("main_img_height")
    public int mImgHeight;
    @Expose
    @SerializedName("newest_count")
    public int mNewCount;
    @Expose
    @SerializedName("tomorrow_martshows")
    public List<MartShow> tomorrowMartShows;
    // 今日特卖
    @Expose
    @SerializedName("today_tip")
    public String todayTip;
    @Expose
    @SerializedName("today_tip_img")
    public String todayTipImg;
    @Expose
    @SerializedName("today_tip_title")
    public String todayTipTitle;
    @Expose
    @SerializedName("today_tip_subtitle")
    public String todayTipSubTitle;
    // 明日预告
    @Expose
    @SerializedName("preview_tip")
    public String previewTip;
    @Expose
    @SerializedName("preview_img")
    public String previewTipImg;
    @Expose
    @SerializedName("preview_tip_title")
    public String previewTipTitle;
    @Expose
    @SerializedName("preview_tip_subtitle")
    public String previewTipSubTitle;
    //历史特卖
    @Expose
    @SerializedName("last_tip")
    public String lastTip;
    @Expose
    @SerializedName("last_tip_img")
    public String lastTipImg;
    @Expose
    @SerializedName("last_tip_title")
    public String lastTipTitle;
    @Expose
    @SerializedName("last_tip_subtitle")
    public String lastTipSubTitle;

    @Expose
    @SerializedName("preview_martshows")
    public List<OverseaMartShow> mPreviewMartShows;

    @Expose
    @SerializedName("empty_desc")
    public String mEmptyDesc;

    /***** 海外特卖首页小贝推荐数据 */
    @Expose
    @SerializedName("hot_items")
    public List<HotItem> hotItems;
    @Expose
    @SerializedName("hot_title")
    public String hotTitle;

    @Expose
    @SerializedName("tuan_title")
    public String mTuanTitle;

    @Expose
    @SerializedName("tuan_items")
    public List<TuanItem> mTuanItems;

    @Expose
    public int has_more;

    @Expose
    public String start_tip;

    //海淘首页默认排序
    public static final String SORT_HOT = "hot"; // 最热降序
    public static final String SORT_PRICE = "price"; // 价格降序
    public static final String SORT_SALE_NUM = "sale_num"; // 销量降序
    //海淘特卖搜索内页默认排序
    public static final String SORT_PRICE_DESC = "price_desc"; // 价格降序
    public static final String SORT_PRICE_ASC = "price_asc"; // 价格升序
    public static final String SORT_DISCOUNT = "discount"; // 折扣降序

    /**
     * Lists only the three home-page sort keys; the search-page keys above are not included.
     */
    public static final String[] SORT_VALUES = new String[]{SORT_HOT, SORT_PRICE, SORT_SALE_NUM};

    /**
     * Returns the base JSON only when mMartShows is non-null and non-empty. A null or empty list
     * yields "" even if tips or hot items are set.
     */
    @Override
    public String toJsonString() {
        if (mMartShows != null && !mMartShows.isEmpty()) {
            return super.toJsonString();
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is count, page, page size, tag, shows, group-buy items. The Parcel
        // constructor reads in exactly this order, so any change must be made on both sides.
        dest.writeInt(mCount);
        dest.writeInt(mPage);
        dest.writeInt(mPageSize);
        dest.writeString(mTag);
        // writeList writes each element through Parcel.writeValue, so every element must be a type
        // Parcel can write; OverseaMartShow qualifies by being Serializable.
        dest.writeList(mMartShows);
        dest.writeList(mTuanItems);
    }

    public static final Parcelable.Creator<OverseaMartList> CREATOR = new Parcelable.Creator<OverseaMartList>() {

        @Override
        public final OverseaMartList createFromParcel(Parcel source) {
            return new OverseaMartList(source);
        }

        @Override
        public final OverseaMartList[] newArray(int size) {
            return new OverseaMartList[size];
        }
    };

    /**
     * Lists are created empty first because readList appends into the list it is given. The class
     * loader of this class resolves element classes while reading.
     */
    public OverseaMartList(Parcel source) {
        mCount = source.readInt();
        mPage = source.readInt();
        mPageSize = source.readInt();
        mTag = source.readString();
        mMartShows = new ArrayList<OverseaMartShow>();
        source.readList(mMartShows, OverseaMartList.class.getClassLoader());
        mTuanItems = new ArrayList<TuanItem>();
        source.readList(mTuanItems, OverseaMartList.class.getClassLoader());
    }
}
