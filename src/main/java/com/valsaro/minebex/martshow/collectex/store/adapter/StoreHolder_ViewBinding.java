/*
 * Binds StoreHolder's view fields to the views of an inflated row and later clears them. The
 * constructor looks each view up by id in the given row and stores it on the holder. unbind sets
 * every field back to null and drops the holder reference, so it can run once per binding.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class StoreHolder_ViewBinding implements Unbinder {
    private StoreHolder holder;

    @UiThread
    public StoreHolder_ViewBinding(final StoreHolder holder, final View view) {
        this.holder = holder;
        // findRequiredView throws when the id is absent from the row, with the field description
        // in the message, so a layout missing any of these ids fails at bind time rather than at
        // first use.
        holder.mLlRoot = Utils.findRequiredView(view, R.id.ll_root, "field 'mLlRoot'");
        holder.flCheck = Utils.findRequiredView(view, R.id.fl_check, "field 'flCheck'");
        holder.mIvCheck = Utils.findRequiredViewAsType(view, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
        holder.mFlImgContainer = Utils.findRequiredViewAsType(view, R.id.fl_images, "field 'mFlImgContainer'", FrameLayout.class);
        holder.mIvBrandLogo = Utils.findRequiredViewAsType(view, R.id.iv_brand_logo, "field 'mIvBrandLogo'", ImageView.class);
        holder.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        holder.mTvCount = Utils.findRequiredViewAsType(view, R.id.tv_count, "field 'mTvCount'", TextView.class);
        holder.mCountContainer = Utils.findRequiredView(view, R.id.count_container, "field 'mCountContainer'");
    }

    @CallSuper
    @Override
    public void unbind() {
        StoreHolder mStoreHolder = holder;
        // A second unbind finds holder already null and throws instead of silently doing nothing.
        if (mStoreHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        holder = null;
        mStoreHolder.mLlRoot = null;
        mStoreHolder.flCheck = null;
        mStoreHolder.mIvCheck = null;
        mStoreHolder.mFlImgContainer = null;
        mStoreHolder.mIvBrandLogo = null;
        mStoreHolder.mTvTitle = null;
        mStoreHolder.mTvCount = null;
        mStoreHolder.mCountContainer = null;
    }
}
