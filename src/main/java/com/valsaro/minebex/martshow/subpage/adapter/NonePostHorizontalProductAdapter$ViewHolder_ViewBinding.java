/*
 * Connects the six view fields of NonePostHorizontalProductAdapter.ViewHolder to views found by id
 * under a given root, and clears them again. The constructor runs on the UI thread and fills every
 * field at once. unbind drops the holder reference and nulls each field, and it works only once
 * per binding.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.views.PriceTextView;

public class NonePostHorizontalProductAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NonePostHorizontalProductAdapter.ViewHolder target;

    @UiThread
    public NonePostHorizontalProductAdapter$ViewHolder_ViewBinding(NonePostHorizontalProductAdapter.ViewHolder target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws, naming the field, if the id is missing or
        // the view has another type. A layout lacking any of these six ids therefore fails at
        // holder creation.
        target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
        target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", PriceTextView.class);
        target.tvPriceOrigin = Utils.findRequiredViewAsType(source, R.id.tv_price_origin, "field 'tvPriceOrigin'", PriceTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSeeAll = Utils.findRequiredViewAsType(source, R.id.tv_see_all, "field 'tvSeeAll'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is nulled; a second unbind
        // finds null and throws.
        NonePostHorizontalProductAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivProduct = null;
        target.tvDiscount = null;
        target.tvPrice = null;
        target.tvPriceOrigin = null;
        target.tvTitle = null;
        target.tvSeeAll = null;
    }
}
