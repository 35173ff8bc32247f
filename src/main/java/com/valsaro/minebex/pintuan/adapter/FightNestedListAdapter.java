/*
 * Shows a vertical list in which each row is itself a horizontal list of products. Each element of
 * the inherited items list is expected to be a List of products. Binding a row hands that list to
 * a new OneYuanBannerAdapter inside the row's nested RecyclerView. The fragment and context used
 * here are inherited fields.
 */
package com.valsaro.minebex.pintuan.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.pintuan.fragment.LinearLayoutManagerWraper;

import java.util.List;

/**
 * 嵌套样式列表
 */
public class FightNestedListAdapter extends BaseFightAdapter {

    public FightNestedListAdapter(Fragment fragment, List items) {
        super(fragment, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.oneyuan_item_promote, parent, false);
        return new PromoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PromoteViewHolder promoteViewHolder = (PromoteViewHolder) holder;
        // Each outer item is cast to a List, so an element of any other type throws
        // ClassCastException when it is bound.
        List products = (List) items.get(position);
        // A new inner adapter is built on every bind, so a recycled row replaces its old products
        // instead of reusing them.
        OneYuanBannerAdapter oneYuanBannerAdapter = new OneYuanBannerAdapter(fragment, products);
        promoteViewHolder.recyclerView.setAdapter(oneYuanBannerAdapter);
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so every row inflates the promote layout.
        return 0;
    }

    class PromoteViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public PromoteViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_oneyuan_products);
            // The layout manager is set once per holder when it is created, not on each bind, and
            // scrolls horizontally without reversed order.
            recyclerView.setLayoutManager(new LinearLayoutManagerWraper(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
