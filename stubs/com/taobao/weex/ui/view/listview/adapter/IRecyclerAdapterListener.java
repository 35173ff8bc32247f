/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: what a list adapter asks its component. */
package com.taobao.weex.ui.view.listview.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface IRecyclerAdapterListener<VH extends RecyclerView.ViewHolder> {
    void onViewRecycled(VH holder);

    void onBindViewHolder(VH holder, int position);

    VH onCreateViewHolder(ViewGroup parent, int viewType);

    int getItemViewType(int position);

    int getItemCount();

    boolean onFailedToRecycleView(VH holder);

    long getItemId(int position);
}
