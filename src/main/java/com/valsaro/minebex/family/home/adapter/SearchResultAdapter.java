package com.valsaro.minebex.family.home.adapter;

import android.content.Context;

/**
 * Product list of a block (栏目) page or a search result page. Rows are the same as on the home
 * list; a click reports the block title or the search title with the page's own event.
 */
public class SearchResultAdapter extends TripListAdapter {

    public SearchResultAdapter(Context context) {
        super(context);
    }

    public void setBlockTitle(String blockTitle) {
        setClickMode(TripAdapter.MODE_CATEGORY, blockTitle);
    }

    public void setSearchTitle(String searchTitle) {
        setClickMode(TripAdapter.MODE_SEARCH, searchTitle);
    }
}
