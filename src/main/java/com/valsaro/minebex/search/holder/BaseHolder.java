package com.valsaro.minebex.search.holder;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class BaseHolder<T> {

    protected LayoutInflater inflater;
    protected Context context;

    /**
     * Subclasses inflate with this inflater, which is built from the same context they keep.
     */
    public BaseHolder(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }
}
