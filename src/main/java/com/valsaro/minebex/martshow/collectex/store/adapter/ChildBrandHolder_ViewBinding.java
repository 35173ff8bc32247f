/*
 * Fills and clears the view fields of ChildBrandHolder. The constructor, reached from
 * ButterKnife.bind in the holder, looks up each view by id in the row. unbind drops the holder
 * reference and nulls every field, and it may run only once.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class ChildBrandHolder_ViewBinding implements Unbinder {
    private ChildBrandHolder holder;

    @UiThread
    public ChildBrandHolder_ViewBinding(ChildBrandHolder holder, View view) {
        this.holder = holder;
        // findRequiredView throws with the quoted field name if the layout lacks the id, so a
        // renamed id fails at bind time instead of later as a null.
        holder.mLlRoot = Utils.findRequiredView(view, R.id.ll_root, "field 'mLlRoot'");
        holder.mCheckLeft = Utils.findRequiredView(view, R.id.brand_item_check_left, "field 'mCheckLeft'");
        // The AsType variant also casts, and it fails if the view with that id is not of the given
        // class.
        holder.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        holder.mTvDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        holder.mIvArrow = Utils.findRequiredViewAsType(view, R.id.iv_brand_item_arrow, "field 'mIvArrow'", ImageView.class);
        holder.mBrandRecyclerView = Utils.findRequiredViewAsType(view, R.id.brand_item_recyclerview, "field 'mBrandRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChildBrandHolder holder = this.holder;
        // A cleared holder reference marks an earlier unbind, so a second call throws instead of
        // silently doing nothing.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.mLlRoot = null;
            holder.mCheckLeft = null;
            holder.mTvTitle = null;
            holder.mTvDesc = null;
            holder.mIvArrow = null;
            holder.mBrandRecyclerView = null;
        }
    }
}
