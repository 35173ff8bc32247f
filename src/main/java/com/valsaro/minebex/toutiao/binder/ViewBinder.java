/*
 * Base for binders that attach behaviour to one view of a list item. A binder gets its view,
 * holder and view id only when an already bound binder passes them through bindTo. That copy is
 * followed by a call to onBind. getView and getViewHolder throw until the copy has happened.
 * getAdapter and getPosition read through the holder.
 */
package com.valsaro.minebex.toutiao.binder;

import android.view.View;

import com.valsaro.minebex.toutiao.adapter.ToutiaoBaseAdapter;

public abstract class ViewBinder {

    View view;
    ItemHolder viewHolder;
    int viewId;

    public abstract void onBind(Object bindData);

    public final ItemHolder getViewHolder() {
        if (viewHolder == null) {
            throw new IllegalArgumentException("Please ensure this view binder is called bind()!");
        }
        return viewHolder;
    }

    public final View getView() {
        if(view == null) {
            throw new IllegalArgumentException("Please ensure this view binder is called bind()!");
        }
        return this.view;
    }

    public ToutiaoBaseAdapter getAdapter() {
        return getViewHolder().data.adapter;
    }

    public int getPosition() {
        return getViewHolder().position;
    }

    public final int getViewId() {
        return this.viewId;
    }

    public void bindTo(ViewBinder viewBinder, Object bindData) {
        copyBindingTo(viewBinder, this.view, bindData);
    }

    private void copyBindingTo(ViewBinder viewBinder, View view, Object bindData) {
        if (viewBinder != null) {
            // A binder may be reused only with the same holder and view; moving it to a different
            // one throws IllegalStateException, while a null binder is skipped silently.
            if ((viewBinder.viewHolder != null && viewBinder.viewHolder != this.viewHolder) || (viewBinder.view != null && viewBinder.view != view)) {
                throw new IllegalStateException("Different view can't pass bind.");
            }

            viewBinder.viewHolder = this.viewHolder;
            viewBinder.view = view;
            viewBinder.viewId = this.viewId;

            viewBinder.onBind(bindData);
        }
    }
}
