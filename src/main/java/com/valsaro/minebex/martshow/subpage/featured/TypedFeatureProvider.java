/*
 * Base for a provider that creates and fills view holders for one kind of list row;
 * FeaturedBrandAdapter picks it when a row's type equals the type given here.
 */
package com.valsaro.minebex.martshow.subpage.featured;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.valsaro.minebex.marshowlibs.ViewListAdapter;

public abstract class TypedFeatureProvider<T, V extends ViewListAdapter.ItemHolder> {

    /**
     * 与 FeaturedBrandModel 的 type 比对，用于选择对应的 provider
     */
    protected String type;

    public TypedFeatureProvider(String type) {
        this.type = type;
    }

    public abstract V createViewHolder(ViewGroup parent);

    public abstract void bind(@NonNull V viewHolder, @NonNull T model);

}
