/*
 * Shows rows that each hold a horizontal product strip: the item at a position is itself a List,
 * which is handed to a new OneyuanBuyPromoteAdapter on the RecyclerView inflated from
 * oneyuan_item_promote. The holder sets the horizontal layout manager once per row, so binding
 * only swaps the adapter.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.fragment.LinearLayoutManagerWraper;

import java.util.List;

public final class OneyuanPromoteAdapter extends PintuanBaseAdapter {
    final class PromoteListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView productList;
        private OneyuanPromoteAdapter outer;

        public PromoteListViewHolder(View itemView) {
            super(itemView);

            outer = OneyuanPromoteAdapter.this;

            productList = (RecyclerView) itemView.findViewById(R.id.rv_oneyuan_products);
            productList.setLayoutManager(new LinearLayoutManagerWraper(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    public OneyuanPromoteAdapter(Fragment fragment, List data) {
        super(fragment, data);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.oneyuan_item_promote, viewGroup, false);
        PromoteListViewHolder holder = new PromoteListViewHolder(view);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PromoteListViewHolder holder = (PromoteListViewHolder) viewHolder;
        // The item must be a List, or the cast fails; its elements are passed on as they are.
        List promoteList = (List) items.get(position);

        // A fresh child adapter on every bind replaces whatever the recycled row showed before.
        OneyuanBuyPromoteAdapter adapter = new OneyuanBuyPromoteAdapter(fragment, promoteList);
        holder.productList.setAdapter(adapter);
    }

    @Override
    public final int getItemCount() {
        return 0;
    }
}
