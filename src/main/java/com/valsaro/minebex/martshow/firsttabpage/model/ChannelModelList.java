/*
 * Holds one page of a channel listing as deserialized by Gson: the martshow entries, an ad
 * category block, paging counters, a has-more flag and the day's tip texts.
 */
package com.valsaro.minebex.martshow.firsttabpage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem;
import com.valsaro.minebex.martshow.model.AdCats;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 频道集合数据model
 *
 */
public class ChannelModelList extends MineBexBaseModel {

	@Expose
	@SerializedName("has_more")
	public int has_more;
	
	
	@Expose
	@SerializedName("ad_cat")
	public AdCats mAdCats;
	
	@Expose
	@SerializedName("martshows")
	public List<MartShowFirstPageItem> mMartShows;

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
	@SerializedName("today_tip_title")
	public String todayTipTitle;
	
	@Expose
	@SerializedName("today_tip_subtitle")
	public String todayTipSubTitle;
	
	@SerializedName("page_track_data")
	public String page_track_data = "";
	
	public ChannelModelList() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
