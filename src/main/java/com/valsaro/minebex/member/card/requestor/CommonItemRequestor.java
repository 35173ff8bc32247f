/*
 * Pages of card items built by CardItemFactory. Each parsed item is routed one of three ways:
 * items with a negative type go into extras keyed by that type, items whose type is in the sorted
 * filter become matchedItem, and all others stay in the page's item list. An AdditionalPageInfo
 * stored under extras key -1 decides hasNextPage. writeStream serializes the current item list for
 * the stream cache.
 */
package com.valsaro.minebex.member.card.requestor;

import android.content.Context;

import com.valsaro.minebex.member.card.factory.CardItemFactory;
import com.valsaro.minebex.member.card.module.AdditionalPageInfo;
import com.valsaro.minebex.member.card.module.CommonItemInfo;

import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonItemRequestor extends PagedRequestor<CommonItemInfo> {

	/**
	 * This array is kept sorted by setTypeFilter so that Arrays.binarySearch can be used on it.
	 */
	private int[] typeFilter;

	/**
	 * Holds the last item whose type matched the filter. If several items match in one response,
	 * the later one replaces the earlier. It is volatile so other threads read the latest value.
	 */
	public volatile CommonItemInfo matchedItem;

	public int mode2;

	@Override
	protected CommonItemInfo parseItem(JSONObject data, String uniqueId) throws JSONException,
			Exception {
		return parseCommonItem(data, uniqueId);
	}

	public CommonItemRequestor(Context context, String baseUrl) {
		super(context, baseUrl);
		// hasNextPage stays false until a response provides a value.
		hasNextPage = false;
	}

	@Override
	protected synchronized void parseResult(JSONObject jsonData) throws JSONException,
			Exception {
		super.parseResult(jsonData);
	}

	protected CommonItemInfo parseCommonItem(JSONObject jsonItem, String uniqueId) throws JSONException,
			Exception {

		CommonItemInfo commonItem = CardItemFactory.getInstance().parseItem(jsonItem, uniqueId);

		// Returning null makes PagedRequestor skip the item. A type -1 entry whose data is an
		// AdditionalPageInfo is the one getAdditionalPageInfo reads later.
		if(commonItem != null && commonItem.getType() < 0) {
			// 如果是补充型信息，则放入SparseArray内
			extras.put(commonItem.getType(), commonItem.getItemData());
			return null;
		} else if(typeFilter != null && typeFilter.length > 0
						&& Arrays.binarySearch(typeFilter, commonItem.getType()) >= 0) {
			// 在typeFilter存在，则不放入items
			matchedItem = commonItem;
			return null;
		} else {
			return commonItem;
		}
	}

	@Override
	protected boolean isStreamCache() {
		return true;
	}

	@Override
	public boolean writeStream(OutputStream os) {
		try	{
			// The format is an int count followed by that many objects. A null or empty list
			// writes only 0. Any exception returns false, and the stream is not closed here.
			ObjectOutputStream oos 	= new ObjectOutputStream(os);
			if(items != null && items.size() > 0) {
				oos.writeInt(items.size());
				for(int i=0; i<items.size(); i++) {
					CommonItemInfo object = items.get(i);
					if(!object.canCacheData()) {
						// replace current not cache data object with empty data object
						object = new CommonItemInfo();
						object.setType(0);
					}
					oos.writeObject(object);
				}
			} else {
				oos.writeInt(0);
			}

			return true;
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public boolean hasNextPage() {
		AdditionalPageInfo pageInfo = getAdditionalPageInfo();
		// When an AdditionalPageInfo is present, its flag takes precedence over the hasNextPage
		// value parsed from the response JSON.
		return pageInfo != null ? pageInfo.mIsHasNextPage : hasNextPage;
	}

	private AdditionalPageInfo getAdditionalPageInfo(){
		Object lastObj = extras.get(-1);
		return lastObj != null && lastObj instanceof AdditionalPageInfo ? (AdditionalPageInfo) lastObj : null;
	}

	/**
	 * 设置类型过滤器
	 */
	public void setTypeFilter(final int ...types) {
		// The array is sorted in place, so an array the caller passes explicitly is reordered.
		// Arrays of length 0 or 1 need no sorting.
		this.typeFilter = types;
		if(typeFilter != null && typeFilter.length > 1) {
			Arrays.sort(typeFilter);
		}
	}
}
