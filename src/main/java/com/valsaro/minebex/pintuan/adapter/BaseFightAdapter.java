/*
 * Abstract base that keeps a fragment, its item list and a context, leaving subclasses to choose a
 * view type per position, create holders for a type and bind items into them.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseFightAdapter {
    protected Context context;
    protected Fragment fragment;
    protected List items;

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public BaseFightAdapter(Fragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
        // The context is captured once from the fragment's activity, so the fragment must be
        // non-null and should already be attached, since getActivity returns null otherwise.
        this.context = this.fragment.getActivity();
    }

    public abstract int getItemViewType(int position);
}
