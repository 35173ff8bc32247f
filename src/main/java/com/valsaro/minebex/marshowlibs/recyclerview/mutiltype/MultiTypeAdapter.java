/*
 * Lets one paged RecyclerView list show rows of several model classes by delegating to an internal
 * ArrayTypePool. getItemViewType turns an item's class into a pool index, and onCreateViewHolder
 * turns that index back into a binder to build the holder. onBindViewHolder then looks the binder
 * up again by class to fill the holder. A binder has to be registered for an item's class, or for
 * one of its supertypes, before that item is laid out.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.mutiltype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MultiTypeAdapter<T extends MineBexBaseModel> extends PageRecyclerViewAdapter implements TypePool {
    private TypePool typePool;
    private LayoutInflater inflater;

    public MultiTypeAdapter(@NonNull Context ctx, List items) {
        super(ctx, items);
        this.typePool = new ArrayTypePool();
    }

    @Override
    public final void register(@NonNull Class<?> cls, @NonNull ItemBinder binder) {
        typePool.register(cls, binder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every later
        // holder.
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }

        ItemBinder binder = this.getBinder(viewType);
        return binder.onCreateViewHolder(this.inflater, parent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mData.get(position);
        ItemBinder binder = this.getBinder(item.getClass());
        // One binder serves all rows of its type, so position only holds the row being bound at
        // this moment.
        binder.position = holder.getAdapterPosition();
        //noinspection unchecked
        binder.bindViewHolder(holder, item);
    }

    @Override
    public final int getItemViewType(int position) {
        Object item = mData.get(position);
        return this.getTypeIndex(item.getClass());
    }

    public static Class classOf(@NonNull Object instance) {
        return instance.getClass();
    }

    @Override
    public final int getTypeIndex(@NonNull Class<?> cls) {
        int index = this.typePool.getTypeIndex(cls);
        // Any negative pool result is normalized to -1.
        return index >= 0 ? index : -1;
    }

    @Override
    public final ItemBinder getBinder(int index) {
        return this.typePool.getBinder(index);
    }

    @Override
    public final <E extends ItemBinder> E getBinder(@NonNull Class<?> cls) {
        return this.typePool.getBinder(cls);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
