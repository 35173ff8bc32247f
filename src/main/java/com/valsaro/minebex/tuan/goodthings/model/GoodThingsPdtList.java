/*
 * One page of the good-things feed: an item list, grouped blocks, a has-more flag and page track
 * data, exposed to list code through ListModel.
 */
package com.valsaro.minebex.tuan.goodthings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class GoodThingsPdtList extends
		PagedModel implements ListModel<GoodThingsModel> {

	@Expose
	@SerializedName("page_track_data")
	public String mPageTrackData;
	
	@Expose
	@SerializedName("list_groups")
	public List<GoodThingsDetailedListModel> mListGroups; 
	
	@Expose
	@SerializedName("has_more")
	public boolean mHasMore;
	
	@Expose
	@SerializedName("goodthings_items")
	public List<GoodThingsModel> mGoodThingsList; 
	

	@Override
	public List<GoodThingsModel> getList() {
		// Returns the field itself, null when the response lacks goodthings_items; mListGroups is
		// not part of this list.
		return mGoodThingsList;
	}
}
