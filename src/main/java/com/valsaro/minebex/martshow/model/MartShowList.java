/*
 * Gson model for a page of shows that can also be passed as a Parcelable. writeToParcel and the
 * Parcel constructor must keep one order: count, page, page size, tag, shows list, tuan list.
 * Notice, newest count, tuan title, image size and empty text are not parcelled, so they come back
 * at their defaults.
 */
package com.valsaro.minebex.martshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class MartShowList extends MineBexBaseModel implements Parcelable{

	@Expose
	@SerializedName("martshows")
	public List<MartShow> mMartShows;

	@Expose
	@SerializedName("page")
	public int mPage;

	@Expose
	@SerializedName("page_size")
	public int mPageSize;

	@Expose
	@SerializedName("count")
	public int mCount;

	@Expose
	@SerializedName("tag")
	public String mTag;
	
	@Expose
	@SerializedName("notice")
	public String mNotice;
	
	@Expose
	@SerializedName("tuan_items")
	public List<TuanItem> mTuanItems;
	
	@Expose
	@SerializedName("newest_count")
	public int mNewCount;
	
	@Expose
	@SerializedName("tuan_title")
	public String mTuanTitle;
	
	@Expose
	@SerializedName("main_img_width")
	public int mImgWidth;
	
	@Expose
	@SerializedName("main_img_height")
	public int mImgHeight;
	
	@Expose
	@SerializedName("empty_desc")
	public String mEmptyDesc;
	
	public MartShowList(Parcel p) {
		super();
		this.mCount = p.readInt();
		this.mPage = p.readInt();
		this.mPageSize = p.readInt();
		this.mTag = p.readString();
		// readList fills an existing list, so the list is created first; a list written as null is
		// read back empty, not null.
		this.mMartShows = new ArrayList<MartShow>();
		p.readList(this.mMartShows, MartShowList.class.getClassLoader());
		
		this.mTuanItems = new ArrayList<TuanItem>();
		p.readList(this.mTuanItems, MartShowList.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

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
    public String toJsonString() {
    	// Delegates to the base serializer only when at least one show exists; otherwise it
    	// returns the empty string, so an empty page produces no JSON.
    	if (mMartShows != null && !mMartShows.isEmpty()) {
    		return super.toJsonString();
    	}
    	return "";
    }
    
	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel, through the
	 * Parcel constructor above.
	 */
	public static final Parcelable.Creator<MartShowList> CREATOR = new Creator() {
		@Override
		public Object[] newArray(int size) {
			return new MartShowList[size];
		}

		@Override
		public Object createFromParcel(Parcel source) {
			return new MartShowList(source);
		}
	};
}
