/*
 * Holds one page of new-arrival results, which Gson maps from JSON using the SerializedName keys;
 * the Expose marks take effect only when Gson is set to honor them.
 */
package com.valsaro.minebex.martshow.newfashion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class NewFashionData extends MineBexBaseModel {

	@SerializedName("is_show")
	@Expose
	public boolean mIsShow;
	@SerializedName("newbee_tips")
	@Expose
	public String mNewbeeTips;
	@SerializedName("page")
	@Expose
	public int mPage;
	/**
	 * Stays null if the response has no "martshow_lists" key.
	 */
	@SerializedName("martshow_lists")
	@Expose
	public List<NewFashionItem> mItems;
	@SerializedName("page_size")
	@Expose
	public int mPageSize;
	@SerializedName("count")
	@Expose
	public int mCount;
}
