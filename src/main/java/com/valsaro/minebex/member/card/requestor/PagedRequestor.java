/*
 * Loads one page of card items. setPage records the page number and adds the paging parameters to
 * the request. parseResult turns each element of "groups" into a T through parseItem, then
 * replaces items, hasNextPage, currentPage and showFooter with values from that response. extras
 * is a SparseArray that subclasses may fill with side data.
 */
package com.valsaro.minebex.member.card.requestor;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页读取数据请求.
 */
public abstract class PagedRequestor<T> extends BaseCardRequestor {

	protected int page;
	/**
	 * 用以表示从后台返回数据是否还有下一页
	 */
	protected boolean hasNextPage;
	/**对应的目前数据是第几页的*/
	protected int currentPage = 1 ;//从 1 开始

	protected List<T> items = new ArrayList<T>();

	private boolean loading = false;

	protected boolean showFooter = true;
	/**
	 * This map persists across responses, because parseResult never clears it.
	 */
	protected SparseArray extras = new SparseArray(0);

	public PagedRequestor(Context context, String baseUrl) {
		super(context,baseUrl);
	}

	public boolean hasNextPage() {
		return hasNextPage;
	}

	public boolean isShowFooter() {
		return this.showFooter;
	}

	public void setPage(int page) {
		this.page = page;

		// Each call also puts interface_type "card", overwriting any value already set for either
		// key.
		params.put("page", page);
		params.put("interface_type", "card");
	}

	public List<T> getItems() {
		return items;
	}

	@Override
	protected synchronized void parseResult(final JSONObject jsonData) throws JSONException,
			Exception {
		final List<T> newItems = new ArrayList<T>();
		if (jsonData.has("groups")) {
			final JSONArray data = jsonData.optJSONArray("groups");
			if(data != null) {
				int size = data.length();
				// Example: on page 0, the third group gets the id "@1@3".
				int parentId = page+1;
				for(int i=0; i<size; i++) {
					try {
						final String uniqueId = "@" + parentId + "@" + (i+1);
						final T item = parseItem(data.optJSONObject(i), uniqueId);
						// A group that parses to null or throws is skipped, so items can be
						// shorter than groups and the ids can have gaps.
						if(item == null){
							continue;
						}
						newItems.add(item);
					} catch(Exception ex) {
					}
				}
			}
		}

		// Missing keys default to false or 0, so a response without curpage sets currentPage to 0
		// rather than keeping 1.
		hasNextPage = jsonData.optBoolean("hasNextPage");
		currentPage = jsonData.optInt("curpage");
		showFooter = jsonData.optBoolean("isShowFooter");
		// The list is replaced rather than appended to, so a reference previously returned by
		// getItems still holds the earlier page.
		items = newItems;
	}

	protected abstract T parseItem(final JSONObject data, final String uniqueId) throws JSONException, Exception;
}
