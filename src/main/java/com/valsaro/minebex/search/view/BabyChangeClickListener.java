/*
 * Click handler that opens the header's baby switch dialog: it refills the dialog's adapter from
 * the controller's baby list, shows the dialog, then reports the opening to the header's listener.
 */
package com.valsaro.minebex.search.view;

import android.view.View;

import com.valsaro.minebex.search.logic.SearchController;
import com.valsaro.minebex.search.model.BabyInfo;
import com.valsaro.minebex.search.view.adapter.SearchBabyChangeAdapter;

import java.util.List;

public final class BabyChangeClickListener implements View.OnClickListener {

    private SearchResultHeaderView header;
    private SearchController item;

    public BabyChangeClickListener(SearchResultHeaderView header, SearchController searchController) {
        this.header = header;
        this.item = searchController;
    }

    @Override
    public void onClick(View v) {
        BabyChangeDialog dialog = header.babyChangeDialog;
        List<BabyInfo> babyInfos = item.babyInfos;
        SearchBabyChangeAdapter adapter = dialog.adapter;
        // A null or empty list leaves the adapter's previous entries in place rather than clearing
        // them.
        if (babyInfos != null && !babyInfos.isEmpty()) {
            adapter.mData.clear();
            adapter.mData.addAll(babyInfos);
            adapter.notifyDataSetChanged();
        }
        dialog.show();
        if (header.headerListener != null) {
            header.headerListener.onBabyChangeOpened();
        }
    }
}
