/*
 * Declares what each fixed-count section adapter must supply: view creation, a row count and
 * binding, all over a shared items list, host fragment and context.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class PintuanBaseAdapter {
    protected Context context;
    protected List items;
    protected Fragment fragment;

    public PintuanBaseAdapter(Fragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
        // Context comes from the fragment's Activity, so the fragment must be non-null and
        // attached when an adapter is built.
        this.context = this.fragment.getActivity();
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract int getItemCount();

    public abstract void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position);
}
