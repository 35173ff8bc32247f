/*
 * Dispatches each row to one of seven PintuanBaseAdapter delegates, all built over the same mData
 * list. getItemViewType2 picks a delegate from the item's class, and for FightGroupItem also from
 * listType. It stores that delegate in currentDelegate and returns the delegate's getItemCount()
 * as the view type. onCreateViewHolder2 and onBindViewHolder2 then call whatever currentDelegate
 * holds, so they depend on getItemViewType2 having just run for the same row. The setters copy
 * tab, recommendation id and exposure tracker into the three product delegates.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.model.FightTextPair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FightGroupPageAdapter extends PageRecyclerViewAdapter<Object> {
    private PintuanBaseAdapter defaultDelegate;
    private PintuanBaseAdapter adsDelegate;
    private PintuanBaseAdapter sectionDelegate;
    public FightGroupAdapter itemDelegate;
    public FightChannelAdapter gridDelegate;
    private OneyuanPromoteAdapter nestedListDelegate;
    public FightGroupGridAdapter listDelegate;
    /**
     * Set only by getItemViewType2; holds the delegate of the row whose type was asked for last.
     */
    private PintuanBaseAdapter currentDelegate;

    public String pageTitle;

    /**
     * 列表的展示类型
     */
    private int listType;

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions with no data, or past the end, take the full width without
                    // reaching getItemViewType.
                    if (mData == null || position >= getItemCount()) {
                        return gridLayoutManager.getSpanCount();
                    }
                    FightGroupPageAdapter self = FightGroupPageAdapter.this;
                    if (self.isHeader(position)) {
                        return gridLayoutManager.getSpanCount();
                    }

                    if (self.isFooter(position)) {
                        return gridLayoutManager.getSpanCount();
                    }

                    // View types 3 and 4, as returned by the delegates, are full width, as are
                    // headers and footers; every other type takes one span, e.g. two cells per row
                    // with a span count of 2.
                    if (self.getItemViewType(position) == 3) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (self.getItemViewType(position) == 4) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * For FightGroupItem rows, 1 selects listDelegate and 1000 selects gridDelegate; any other
     * value selects itemDelegate. The value is also passed on as promoteType.
     */
    public void setListType(int type) {
        this.listType = type;
        if (adsDelegate instanceof FightPromoteAdapter) {
            ((FightPromoteAdapter) adsDelegate).promoteType = type;
        }
    }


    /**
     * The tab name goes to the adapter and to each of its three product delegates.
     */
    public void setTab(String tab) {
        pageTitle = tab;
        itemDelegate.tabName = tab;
        gridDelegate.tabName = tab;
        listDelegate.tabName = tab;
    }

    /**
     * The recommendation id is added to the click events of the three product delegates.
     */
    public void setRecomId(String recomId) {
        itemDelegate.recomId = recomId;
        gridDelegate.recomId = recomId;
        listDelegate.recomId = recomId;
    }

    /**
     * The three product delegates read the exposure type of a clicked item from this tracker.
     */
    public void setExposureListener(RecyclerViewExposureTracker trackHelper) {
        itemDelegate.trackHelper = trackHelper;
        gridDelegate.trackHelper = trackHelper;
        listDelegate.trackHelper = trackHelper;
    }

    public FightGroupPageAdapter(Fragment fragment) {
        // Delegates are created after super(), so mData is already set when it is handed to each
        // of them.
        super(fragment, new ArrayList<>());
        listDelegate = new FightGroupGridAdapter(fragment, mData);
        defaultDelegate = new FightDividerAdapter(fragment, mData);
        adsDelegate = new FightPromoteAdapter(fragment, mData);
        sectionDelegate = new ChannelTitleAdapter(fragment, mData);
        itemDelegate = new FightGroupAdapter(fragment, mData);
        gridDelegate = new FightChannelAdapter(fragment, mData);
        nestedListDelegate = new OneyuanPromoteAdapter(fragment, mData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        // Uses the delegate picked by the latest getItemViewType2 call, not one derived from
        // viewType.
        return currentDelegate.onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        currentDelegate.onBindViewHolder(holder, position);
    }

    @Override
    public boolean addAll(Collection<?> collection) {
        return super.addAll(collection);
    }

    @Override
    public int getItemViewType2(int position) {
        //得到item数据类型
        Object item = getItem(position);
        // The checks run in order; anything unmatched, including null, goes to defaultDelegate.
        if (item instanceof FightGroupItem) {
            if (listType == 1) {
                currentDelegate = listDelegate;
            } else if (listType == 1000) {
                currentDelegate = gridDelegate;
            } else {
                currentDelegate = itemDelegate;
            }
        } else if (item instanceof Ads) {
            currentDelegate = adsDelegate;
        } else if (item instanceof FightTextPair) {
            currentDelegate = sectionDelegate;
        } else if (item instanceof List) {
            currentDelegate = nestedListDelegate;
        } else {
            currentDelegate = defaultDelegate;
        }

        // This value is the view type that the span lookup compares with 3 and 4.
        return currentDelegate.getItemCount();
    }

    @Override
    public int getItemCount2() {
        //获取界面现条数
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        //获取item position 下标
        return position;
    }

}
