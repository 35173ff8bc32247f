/*
 * Base class for item holders. The constructor stores the context and a LayoutInflater built from
 * it, and subclasses use that inflater in createView to build their layouts.
 */
package com.valsaro.minebex.search.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHolder<T> {

    protected LayoutInflater inflater;
    protected Context context;

    public BaseHolder(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Builds the holder's item view under parent.
     */
    public abstract View createView(ViewGroup parent);
}
