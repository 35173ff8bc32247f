/*
 * Connects the fields of MsBrandHolder to the views of a card's layout and lets them be cleared
 * again, in the ButterKnife style. The constructor looks up each view by id with
 * Utils.findRequiredView or findRequiredViewAsType, which throw if the id is missing, and assigns
 * it to the holder. unbind nulls those same four fields and can only be called once.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.view.IconPromotionView;

public class MsBrandHolder_ViewBinding implements Unbinder {

    private MsBrandHolder holder;

    /**
     * The string passed with each lookup names the field in the error raised when that view is not
     * found.
     */
    @UiThread
    public MsBrandHolder_ViewBinding(MsBrandHolder holder, View source) {
        this.holder = holder;
        holder.mViewWrapper = Utils.findRequiredView(source, R.id.view_brand_img_wrapper, "field 'mViewWrapper'");
        holder.mIvBrandImg = Utils.findRequiredViewAsType(source, R.id.iv_brand_img, "field 'mIvBrandImg'", ImageView.class);
        holder.mIpv = Utils.findRequiredViewAsType(source, R.id.icon_promotion_view, "field 'mIpv'", IconPromotionView.class);
        holder.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_hor, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MsBrandHolder holder = this.holder;
        // A second call finds the holder reference already cleared and throws instead of silently
        // doing nothing.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so any later unbind call fails
        // at the check above.
        this.holder = null;

        holder.mViewWrapper = null;
        holder.mIvBrandImg = null;
        holder.mIpv = null;
        holder.mRecyclerView = null;
    }
}
