/*
 * Multi-type list adapter for the new-brand grid that also reports item exposure. When it is
 * attached, a span lookup gives headers and footers a full row and brand list items one column,
 * and gives every other item two. When a paged range becomes visible, getAnalysePagedIds sorts
 * that slice of mData into recommendation groups and plain item ids. Each group is then sent
 * through ShowTracker under this adapter's eventId. After that it returns the superclass result.
 */
package com.valsaro.minebex.oversea.newbrand;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.marshowlibs.recyclerview.mutiltype.MultiTypeAdapter;
import com.valsaro.minebex.oversea.model.OverseaRacommendData;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.oversea.newbrand.itemviewproviders.BrandListItemViewProvider;
import com.valsaro.minebex.oversea.newbrand.track.ShowTracker;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OverseaNewBrandAdapter extends MultiTypeAdapter {
    /**
     * Passed as event_id to both exposure reports; it is fixed at construction.
     */
    private int eventId;

    public OverseaNewBrandAdapter(@NonNull Context context, List list, int eventId) {
        super(context, list);
        this.eventId = eventId;
    }

    @Override
    public final int getItemCount2() {
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires the RecyclerView to use a GridLayoutManager; any other layout manager
        // throws ClassCastException here.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // This is the adapter set on the RecyclerView, which may wrap this one; header and footer
        // checks are asked of it, not of this adapter.
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        final OverseaNewBrandAdapter owner = this;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter instanceof BaseRecyclerViewAdapter) {
                    if (((BaseRecyclerViewAdapter) adapter).isHeader(position)) {
                        return layoutManager.getSpanCount();
                    } else if (((BaseRecyclerViewAdapter) adapter).isFooter(position)) {
                        return layoutManager.getSpanCount();
                    }
                }
                // 品牌列表项占一列，其余占两列
                if (owner.getBinder(OverseaNewBrandAdapter.classOf(owner.mData.get(position))) instanceof BrandListItemViewProvider) {
                    return 1;
                }
                return 2;
            }
        });
    }

    @Override
    public final Object getAnalysePagedIds(int start, int end, Map payload) {
        // An empty list reports nothing and returns null without reaching the superclass.
        if (getItemCount2() == 0) return null;
        int itemCount = mData.size();
        // The range is inclusive and both ends must lie in [0, size). For example, with 10 items,
        // start 3 and end 9 report items 3 to 9, while end 10 returns null.
        if (start < 0 || start >= itemCount || end < 0 || end >= itemCount) return null;

        try {
            List<?> masterItemList = mData;
            int eventId = this.eventId;
            if (masterItemList != null) {
                // Works on a copy, so the loop reads a fixed snapshot of mData even if the list
                // changes while it runs.
                List<Object> itemList = new ArrayList<>(masterItemList);
                if (start >= 0 && start < itemList.size() && end >= 0 && end < itemList.size()) {
                    try {
                        // Fresh trackers for each call, so only items in this range are reported.
                        ShowTracker.RecomShowTracker recomTracker = new ShowTracker.RecomShowTracker();

                        ShowTracker.ItemShowTracker idsTracker = new ShowTracker.ItemShowTracker();

                        for (int index = start; index <= end; index++) {
                            Object item = itemList.get(index);
                            if (item instanceof OverseaRacommendData) {
                                recomTracker.addRecomItems(((OverseaRacommendData) item));
                            } else if (item instanceof OverseaMartShow) {
                                long id = ((OverseaMartShow) item).mIId;
                                if (idsTracker.ids != null) {
                                    idsTracker.ids.add(id);
                                }
                            }
                        }

                        // Each tracker returns early when it collected nothing, so a range with no
                        // matching items sends no events.
                        recomTracker.reportRecomShow(eventId);

                        idsTracker.reportShow(eventId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.getAnalysePagedIds(start, end, payload);
    }
}
