/*
 * One RecyclerView adapter for a mixed list that hands each row to one of six sub-adapters, each
 * built over mData. getBasicItemType calls selectAdapter, which picks a delegate from the item's
 * class (and from promoteType for products) and stores it in currentAdapter.
 * onCreateBasicItemViewHolder and onBindBasicItemView then call whichever delegate the most recent
 * type lookup chose, so they depend on a type lookup for the same position coming just before
 * them. Setters forward category, tab, recommendation and tracking values to the grid and list
 * product adapters.
 */
package com.valsaro.minebex.pintuan.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.RecyclerPullAnalyser;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.model.FightTitleItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FightMultiTypeAdapter extends RecyclerListAdapter<Object> {

    /**
     * The delegate last chosen by selectAdapter; it is null until the first type lookup.
     */
    private BaseFightAdapter currentAdapter;
    private FightGroupGridAdapter gridAdapter;
    private BaseFightAdapter defaultAdapter;
    private BaseFightAdapter promoteAdapter;
    private BaseFightAdapter channelTitleAdapter;
    private FightGroupAdapter2 groupAdapter;
    private FightNestedListAdapter nestedListAdapter;

    private RecyclerPullAnalyser trackProvider;

    /**
     * 1 sends product items to the grid adapter, any other value to the list adapter; the value is
     * also passed to PromoteAdapter.
     */
    private int promoteType;
    private String topCategory;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager rm = recyclerView.getLayoutManager();
        // Only grid layouts get a span lookup. Headers, footers, positions past mData, and view
        // types 3 and 4 take the full span count; everything else takes 1. With span count 2, a
        // type 3 promotion row gets 2.
        if (rm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) rm;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mData != null && position < mData.size()
                            ? (isHeaderView(position) ? gridLayoutManager.getSpanCount() :
                            (isFooterView(position) ? gridLayoutManager.getSpanCount() :
                                    (getItemViewType(position) == 3 ? gridLayoutManager.getSpanCount() :
                                            (getItemViewType(position) == 4 ? gridLayoutManager.getSpanCount() : 1))))
                            : gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    public void setPromoteType(int mPromoteType) {
        this.promoteType = mPromoteType;
        if (promoteAdapter instanceof PromoteAdapter) {
            ((PromoteAdapter)promoteAdapter).setPromoteType(promoteType);
        }
    }

    /**
     * These setters call the grid and list adapters directly, so they rely on the constructor
     * having created both.
     */
    public void setTopCategory(String topCategory) {
        this.topCategory = topCategory;
        gridAdapter.setTopCategory(topCategory);
        groupAdapter.setTopCategory(topCategory);
    }

    public void setSubCategory(String subCategory) {
        gridAdapter.setSubCategory(subCategory);
        groupAdapter.setSubCategory(subCategory);
    }

    public void setTabName(String tabName) {
        gridAdapter.setPintuanType(tabName);
        groupAdapter.setTabName(tabName);
    }

    public void setRecomId(String mRecomId) {
        gridAdapter.setRecomId(mRecomId);
        groupAdapter.setRecomId(mRecomId);
    }

    /**
     * Every delegate is built here with the same mData, so all of them index the same items by
     * position.
     */
    public FightMultiTypeAdapter(Fragment fragment) {
        super(fragment, new ArrayList());
        gridAdapter = new FightGroupGridAdapter(fragment, mData);
        defaultAdapter = new FightDividerAdapter(fragment, mData);
        promoteAdapter = new PromoteAdapter(fragment, mData);
        channelTitleAdapter = new ChannelTitleAdapter(fragment, mData);
        groupAdapter = new FightGroupAdapter2(fragment, mData);
        nestedListAdapter = new FightNestedListAdapter(fragment, mData);
    }

    public void setTrackProvider(RecyclerPullAnalyser trackProvider) {
        this.trackProvider = trackProvider;
        gridAdapter.setTrackProvider(trackProvider);
        groupAdapter.setTrackProvider(trackProvider);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return currentAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        currentAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public boolean addAll(Collection<?> items) {
        return super.addAll(items);
    }

    @Override
    public int getBasicItemType(int position) {
        selectAdapter(position);
        return currentAdapter.getItemViewType(position);
    }

    /**
     * Ids are just positions, so an item's id changes when items before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    /**
     * Checks run in order: product, ad, title, nested list. Anything else, null included, goes to
     * the divider adapter.
     */
    private void selectAdapter(int position) {

        Object object = getItem(position);
        if (object instanceof FightGroupItem) { //商品

            if (promoteType == 1) {
                currentAdapter = gridAdapter;
            } else {
                currentAdapter = groupAdapter;
            }
        } else if (object instanceof Ads) { //小推广
            currentAdapter = promoteAdapter;
        } else if (object instanceof FightTitleItem) {
            currentAdapter = channelTitleAdapter;
        } else if (object instanceof List) {
            currentAdapter = nestedListAdapter;
        } else {  //间距divider
            currentAdapter = defaultAdapter;
        }
    }
}
