/*
 * Base for typed binders: one layout id plus binding of data.
 */
package com.valsaro.minebex.pdtdetail.holder;

import android.content.Context;

public abstract class ItemBinder<T> {
    protected abstract int getLayoutId();
    protected abstract void bindView(Context context, T data);
}
