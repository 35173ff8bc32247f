/*
 * Shows a recommended-products row on the mine page, built from a BB1x2ItemHolder; the row is
 * visible only when the model's recomItems list is non-empty and its first entry is set, and
 * hidden otherwise.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.cell.holder.BB1x2ItemHolder;
import com.valsaro.minebex.member.mine.model.RecommendProductsModel;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

public final class RecommendProductsBinder extends MineCellBinder {
    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return BB1x2ItemHolder.create(parent.getContext(), parent);
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item, BaseRecyclerViewAdapter adapter) {
        BB1x2ItemHolder itemHolder = (BB1x2ItemHolder) holder;
        RecommendProductsModel recomMode = (RecommendProductsModel) item;
        if (recomMode.recomItems != null && !recomMode.recomItems.isEmpty() && recomMode.recomItems.get(0) != null) {
            itemHolder.itemView.setVisibility(View.VISIBLE);
            // The entry is picked by the holder's adapter position, so the row at position 2 binds
            // recomItems.get(2).list, passing 0 as the second argument to bindItems.
            itemHolder.bindItems(recomMode.recomItems.get(itemHolder.getAdapterPosition()).list, 0);
        } else {
            itemHolder.itemView.setVisibility(View.GONE);
        }
    }
}
