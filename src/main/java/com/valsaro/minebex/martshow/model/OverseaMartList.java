/*
 * A page of oversea mart shows parsed from JSON, with paging counts, the show list, an ad category
 * block, tuan items, preview and tomorrow lists, hot items, theme groups, and tip texts and images
 * for each section. It can also travel in an Android Parcel, but writeToParcel and the Parcel
 * constructor carry only count, page, page size, tag, mMartShows and mTuanItems, in a fixed order
 * that both must keep. Every other field is left at its default after unparcelling. toJsonString
 * returns an empty string instead of JSON when there are no mart shows.
 */
package com.valsaro.minebex.martshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.HotItem;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.util.ArrayList;
import java.util.List;

public class OverseaMartList extends MineBexBaseModel implements Parcelable {

    public static final String SORT_HOT = "hot";
    public static final String SORT_PRICE_ASC = "price_asc";
    public static final String SORT_PRICE_DESC = "price_desc";
    public static final String SORT_DISCOUNT = "discount";
    public static final String SORT_SALE_NUM = "sale_num";
    public static final String SORT_PRICE = "price";

    /**
     * Three of the six sort keys, in the order hot, price, sale_num; price_asc, price_desc and
     * discount are not included.
     */
    public static final String[] SORT_VALUES = {SORT_HOT, SORT_PRICE, SORT_SALE_NUM};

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
    @SerializedName("main_img_width")
    public int mImgWidth;
    @Expose
    @SerializedName("main_img_height")
    public int mImgHeight;

    @Expose
    @SerializedName("notice")
    public String mNotice;

    @Expose
    @SerializedName("empty_desc")
    public String mEmptyDesc;
    @Expose
    @SerializedName("ad_cat")
    public AdCats mAdCats;

    @Expose
    @SerializedName("tuan_items")
    public List<TuanItem> mTuanItems;
    @Expose
    @SerializedName("tuan_title")
    public String mTuanTitle;

    /**
     * Unlike the other show lists, this one holds MartShow rather than OverseaMartShow entries.
     */
    @Expose
    @SerializedName("tomorrow_martshows")
    public List<MartShow> tomorrowMartShows;

    @Expose
    @SerializedName("preview_martshows")
    public List<OverseaMartShow> mPreviewMartShows;

    @Expose
    @SerializedName("preview_img")
    public String previewTipImg;

    @Expose
    @SerializedName("today_tip_img")
    public String todayTipImg;

    @Expose
    @SerializedName("last_tip_img")
    public String lastTipImg;

    @Expose
    @SerializedName("newest_count")
    public int mNewCount;

    @Expose
    @SerializedName("theme_lists")
    public List<ChannelThemeGroups> mThemeGroup;

    @SerializedName("page_track_data")
    public String page_track_data;

    @Expose
    @SerializedName("preview_tip")
    public String previewTip;

    @Expose
    public String start_tip;

    @Expose
    @SerializedName("today_tip")
    public String todayTip;

    @Expose
    @SerializedName("last_tip")
    public String lastTip;

    /**
     * Int flag read from the has_more key; it stays 0 when the key is absent.
     */
    @Expose
    public int has_more;

    @Expose
    @SerializedName("hot_title")
    public String hotTitle;

    @Expose
    @SerializedName("hot_items")
    public List<HotItem> hotItems;

    @SerializedName("newtip_title")
    public String newTipTitle;

    @Expose
    @SerializedName("preview_tip_title")
    public String previewTipTitle;

    @Expose
    @SerializedName("preview_tip_subtitle")
    public String previewTipSubTitle;

    @Expose
    @SerializedName("today_tip_title")
    public String todayTipTitle;

    @Expose
    @SerializedName("today_tip_subtitle")
    public String todayTipSubTitle;

    @Expose
    @SerializedName("last_tip_title")
    public String lastTipTitle;

    @Expose
    @SerializedName("last_tip_subtitle")
    public String lastTipSubTitle;

    /**
     * Serializes through the base class only when at least one mart show is present; a null or
     * empty mMartShows yields "", so a page with count 0 and no shows produces an empty string.
     */
    @Override
    public String toJsonString() {
        if (mMartShows != null && !mMartShows.isEmpty()) {
            return super.toJsonString();
        }
        return "";
    }

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six fields in a fixed order that the Parcel constructor reads back one for one; a new
     * field has to go in at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mCount);
        out.writeInt(mPage);
        out.writeInt(mPageSize);
        out.writeString(mTag);
        // writeList stores each element together with its type, so the entries must be types a
        // Parcel can write, such as Parcelable or Serializable objects.
        out.writeList(mMartShows);
        out.writeList(mTuanItems);
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of the requested length filled with nulls.
     */
    public static final Parcelable.Creator<OverseaMartList> CREATOR = new Creator<OverseaMartList>() {

        @Override
        public OverseaMartList createFromParcel(Parcel in) {
            return new OverseaMartList(in);
        }

        @Override
        public OverseaMartList[] newArray(int size) {
            return new OverseaMartList[size];
        }
    };

    /**
     * Reads in exactly the write order: three ints, then the tag, then the two lists; fields that
     * were not written stay null or 0.
     */
    public OverseaMartList(Parcel in) {
        mCount = in.readInt();
        mPage = in.readInt();
        mPageSize = in.readInt();
        mTag = in.readString();
        // Fresh lists are created because readList appends into an existing list; this class's
        // loader resolves the element types.
        mMartShows = new ArrayList<OverseaMartShow>();
        in.readList(mMartShows, OverseaMartList.class.getClassLoader());

        mTuanItems = new ArrayList<TuanItem>();
        in.readList(mTuanItems, OverseaMartList.class.getClassLoader());
    }

}
