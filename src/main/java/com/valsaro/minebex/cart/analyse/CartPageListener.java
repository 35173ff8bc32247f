package com.valsaro.minebex.cart.analyse;

import android.text.TextUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;

import java.util.Map;

/**
 * Exposure tracker for one part of the cart list: the cart rows ("1") or the recommendation rows
 * ("2"). Besides the page-end report of its base, trackRange reports a range of adapter positions
 * at once, for a list that fits the screen and so never scrolls.
 */
public class CartPageListener extends ListViewPageListener {

    // "1" for the cart rows, "2" for the recommendation rows.
    private final String listIndex;
    private Map extraParams;

    public CartPageListener(AutoLoadMoreListView listView, String listIndex) {
        super(listView);
        this.listIndex = listIndex;
    }

    @Override
    public void setExtraParams(Map extraParams) {
        super.setExtraParams(extraParams);
        this.extraParams = extraParams;
    }

    /**
     * Sends one "list_show" event for adapter positions first to last (both included). Nothing is
     * sent when the list is gone, the range is empty or the rows give no ids.
     */
    public void trackRange(int first, int last) {
        AutoLoadMoreListView view = viewRef.get();
        if (view == null || first > last) {
            return;
        }
        ListAdapter adapter = view.getRefreshableView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof AnalyseBaseAdapter)) {
            return;
        }
        AnalyseBaseAdapter analyseAdapter = (AnalyseBaseAdapter) adapter;
        last = Math.min(last, analyseAdapter.getCount() - 1);
        if (first > last) {
            return;
        }
        String ids = analyseAdapter.getAnalyseIds(first, last);
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        Map<String, Object> params = PageTracker.getInstance().getCurrentPage().buildParams();
        params.put("ids", ids);
        String recomIds = analyseAdapter.getAnalyseRecomIds(first, last);
        if (!TextUtils.isEmpty(recomIds)) {
            params.put("recom_id", recomIds.split(",")[0]);
            params.put("recom_ids", recomIds);
        }
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        AnalyseManager.getInstance().trackEvent("list_show", params);
    }
}
