/*
 * Base for per-type row logic: a subclass creates its view holder and fills it from one item, and
 * MultiTypeAdapter writes holder.getAdapterPosition() into position before each bind.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.mutiltype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemBinder<T, V extends RecyclerView.ViewHolder> {
    int position;

    protected abstract void bindViewHolder(@NonNull V holder, @NonNull T item);

    @NonNull
    protected abstract V onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);
}
