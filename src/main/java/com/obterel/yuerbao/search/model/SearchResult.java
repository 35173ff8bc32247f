/*
 * Paged search response that holds the feed items and the keyword they were found for, exposing
 * the items through PageModel.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

public class SearchResult extends PageModel<FeedItem> {

    @SerializedName("items")
    public List<FeedItem> items;

    @SerializedName("keyword")
    public String keyword;

    @Override
    public List<FeedItem> getList() {
        // A missing items array is replaced with an empty list and stored, so getList never
        // returns null and later calls get the same list.
        if (null == items) {
            items = new ArrayList<>(0);
        }
        return items;
    }
}
