/*
 * Binds a BrandFilter item to a row that holds a horizontal list of filter cells. One
 * OverseaNewBrandFilterAdapter, passed in at construction, is reused for every bind.
 * bindViewHolder attaches it to the row's inner list, replaces its data with the item's filter
 * elements, computes the per-cell width in NewBrandCounter.count and then notifies the adapter, so
 * the cells are laid out with that width.
 */
package com.valsaro.minebex.oversea.newbrand.itemviewproviders;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.marshowlibs.recyclerview.mutiltype.ItemBinder;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.newbrand.NewBrandCounter;
import com.valsaro.minebex.oversea.newbrand.OverseaNewBrandFilterAdapter;
import com.valsaro.minebex.oversea.newbrand.model.BrandFilter;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.views.NoScrollRecyclerView;

public final class BrandFilterItemViewProvider extends ItemBinder {


    private Activity activity;
    private OverseaNewBrandFilterAdapter adapter;

    static class BrandFilterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recyclerview)
        NoScrollRecyclerView mRvContainer;

        public BrandFilterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A span count of 1 with horizontal orientation lays the cells out in a single row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 1);
            gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
            mRvContainer.setLayoutManager(gridLayoutManager);
        }
    }

    public BrandFilterItemViewProvider(Activity activity, OverseaNewBrandFilterAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.oversea_new_brand_filter, parent, false);
        return new BrandFilterViewHolder(itemView);
    }

    @Override
    public final void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        BrandFilterViewHolder viewHolder = (BrandFilterViewHolder) holder;
        BrandFilter item = (BrandFilter) o;
        viewHolder.mRvContainer.setAdapter(adapter);
        // Clearing first stops elements from an earlier bind from piling up in the shared adapter.
        if (Conditions.isListValid(adapter.mData)) {
            adapter.clear();
        }
        adapter.addAll(item.filterElements);
        // With an empty list the division is skipped and count keeps its earlier value; integer
        // division drops the remainder, e.g. 1080 px over 7 elements gives 154 px per cell.
        if (adapter.mData != null && adapter.mData.size() != 0) {
            // each filter item gets an equal share of the screen width
            NewBrandCounter.count = OverseaUiUtils.getScreenWidth(AppGlobals.getApplication()) / adapter.mData.size();
        }
        // Notifying only after count is set means cells created by this refresh read the new width
        // in their constructor.
        adapter.notifyDataSetChanged();
    }

}
