/*
 * Holds one page of oversea mart shows plus group-buy items, preview and tomorrow lists, and the
 * tip texts shown with them, filled from JSON by Gson. It can also be passed through an Android
 * Parcel, but only count, page, page size, tag, mart shows and group-buy items travel that way;
 * every other field is left at its default on the receiving side. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.valsaro.minebex.module.oversea.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.MartShow;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.util.ArrayList;
import java.util.List;

public class OverSeaMartShowList extends MineBexBaseModel implements Parcelable {

	/**
	 * Has no SerializedName, so the JSON key is the field name itself, as with start_tip below.
	 */
	@Expose
	public int has_more;
	@Expose
	public String start_tip;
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
	@SerializedName("tuan_items")
	public List<TuanItem> mTuanItems;

	@Expose
	@SerializedName("martshows")
	public List<OverseaItem> mMartShows;

    @Expose
    @SerializedName("preview_martshows")
    public List<OverseaItem> mPreviewMartShows;

	@Expose
	@SerializedName("main_img_width")
	public int mImgWidth;
	@Expose
	@SerializedName("main_img_height")
	public int mImgHeight;

	@Expose
	@SerializedName("empty_desc")
	public String mEmptyDesc;

	@Expose
	@SerializedName("notice")
	public String mNotice;

	@Expose
	@SerializedName("tuan_title")
	public String mTuanTitle;
	
	@Expose
	@SerializedName("today_tip")
	public String todayTip;
    @Expose
    @SerializedName("today_tip_title")
    public String todayTipTitle;
    @Expose
    @SerializedName("today_tip_img")
    public String todayTipImg;
    @Expose
    @SerializedName("today_tip_subtitle")
    public String todayTipSubTitle;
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
	@SerializedName("newest_count")
	public int mNewCount;

	@Expose
	@SerializedName("tomorrow_martshows")
	public List<MartShow> tomorrowMartShows;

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

	@Override
	public String toJsonString() {
		return (mMartShows == null || mMartShows.isEmpty()) ? "" : super.toJsonString();
	}

	/**
	 * Reads values in exactly the order writeToParcel wrote them: three ints, the tag, then the
	 * two lists; swapping any step would shift every later read.
	 */
	public OverSeaMartShowList(Parcel source) {

		mCount = source.readInt();
		mPage = source.readInt();
		mPageSize = source.readInt();
		mTag = source.readString();

		// The lists are created before reading, so after unparcelling mMartShows and mTuanItems
		// are never null, even when nothing was written into them.
		mMartShows = new ArrayList<OverseaItem>();
		source.readList(mMartShows, OverSeaMartShowList.class.getClassLoader());

		mTuanItems = new ArrayList<TuanItem>();
		source.readList(mTuanItems, OverSeaMartShowList.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special contents flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only six values; fields such as the tips, preview lists and image sizes are not
		// parcelled.
		dest.writeInt(mCount);
		dest.writeInt(mPage);
		dest.writeInt(mPageSize);

		dest.writeString(mTag);
		// Same order as the Parcel constructor reads the lists
		dest.writeList(mMartShows);
		dest.writeList(mTuanItems);
	}

	/**
	 * Lets Android rebuild instances from a Parcel by calling the Parcel constructor.
	 */
	public static final Parcelable.Creator<OverSeaMartShowList> CREATOR = new Parcelable.Creator<OverSeaMartShowList>() {

		@Override
		public OverSeaMartShowList[] newArray(int size) {
			return new OverSeaMartShowList[size];
		}

		@Override
		public OverSeaMartShowList createFromParcel(Parcel in) {
			return new OverSeaMartShowList(in);
		}
	};

}
